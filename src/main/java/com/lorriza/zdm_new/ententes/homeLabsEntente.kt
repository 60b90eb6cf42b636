/*
 * Contract with three model requests: getHomeLabs fills updateHomeLabs, getHomePacket fills
 * updateHomePacket, and getHomePacketData, keyed by tid, returns a String through
 * updateHomePacketData, while failures go to updateFailed.
 */
package com.lorriza.zdm_new.ententes

import com.lorriza.zdm_new.base.BaseAppView
import com.lorriza.zdm_new.beans.HomeLabBean
import com.lorriza.zdm_new.beans.packetStatueBean

interface homeLabsEntente {

    interface IView : BaseAppView {

        fun updateHomeLabs(date: ArrayList<HomeLabBean>)

        fun updateHomePacket(date: packetStatueBean)

        fun updateHomePacketData(date : String)

        fun updateFailed(msg: String)
    }

    interface IModel {

        fun getHomeLabs()

        fun getHomePacket()

        fun getHomePacketData(tid : String)


    }
}
