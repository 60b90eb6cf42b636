/*
 * Contract: getPacketList on the model side answers through updatePacketList with a UserInfoBean,
 * or through updateFailed with a message.
 */
package com.lorriza.zdm_new.ententes

import com.lorriza.zdm_new.base.BaseAppView
import com.lorriza.zdm_new.beans.UserInfoBean

interface PacketEntente {

    interface IView : BaseAppView {

        fun updatePacketList(date : UserInfoBean)

        fun updateFailed(msg: String)
    }

    interface IModel {

        fun getPacketList()
    }
}
