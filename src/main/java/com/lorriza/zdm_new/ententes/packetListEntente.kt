/*
 * Contract: getPacketList pages by curpage and type into updatePacketList, and getPacket by tid
 * and type returns a String through updatePacket, while failures reach updateFailed.
 */
package com.lorriza.zdm_new.ententes

import com.lorriza.zdm_new.base.BaseAppView
import com.lorriza.zdm_new.beans.PacketListBean

interface packetListEntente {

    interface IView : BaseAppView {

        fun updatePacketList(date : PacketListBean)

        fun updatePacket(date: String)

        fun updateFailed(msg: String)
    }

    interface IModel {

        fun getPacketList(curpage : String , type : String)

        fun getPacket(tid : String , type : String)

    }
}
