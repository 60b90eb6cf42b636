/*
 * Contract: getUserInfo answers through updateUserInfo with one UserInfoBean, or through
 * updateFailed with a message.
 */
package com.lorriza.zdm_new.ententes

import com.lorriza.zdm_new.base.BaseAppView
import com.lorriza.zdm_new.beans.UserInfoBean

interface UserInfoEntente {

    interface IView : BaseAppView {

        fun updateUserInfo(date : UserInfoBean)

        fun updateFailed(msg: String)
    }

    interface IModel {

        fun getUserInfo()
    }
}
