/*
 * Contract: getPrizeData answers through updatePrize with a MyPrizeBean list, or through
 * updateFailed with a message.
 */
package com.lorriza.zdm_new.ententes

import com.lorriza.zdm_new.base.BaseAppView
import com.lorriza.zdm_new.beans.MyPrizeBean

interface RuanMyPrizeEntente {

    interface IView : BaseAppView {

        fun updatePrize(date : ArrayList<MyPrizeBean>)

        fun updateFailed(msg: String)
    }

    interface IModel {

        fun getPrizeData()
    }
}
