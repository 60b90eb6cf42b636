/*
 * Contract: getHomesList takes an id and answers through updateHomesList with a HomeListBean list,
 * or through updateFailed.
 */
package com.lorriza.zdm_new.ententes

import com.lorriza.zdm_new.base.BaseAppView
import com.lorriza.zdm_new.beans.HomeListBean

interface homeDataEntente {

    interface IView : BaseAppView {

        fun updateHomesList(date: ArrayList<HomeListBean>)

        fun updateFailed(msg: String)
    }

    interface IModel {

        fun getHomesList(id : String)


    }
}
