/*
 * Loads a page of red packets and claims a single packet through GradeApi, then reports each
 * outcome to the packetListEntente view. initialized() caches the API client and the login key,
 * and both request methods read them, so it must run first. Each request shows progress, builds a
 * call and passes it with a ServiceObserver to addSubscribe.
 */
package com.lorriza.zdm_new.presenters

import com.lorriza.zdm.common.MyShopApplication
import com.lorriza.zdm_new.base.BaseAppPresenter
import com.lorriza.zdm_new.beans.PacketListBean
import com.lorriza.zdm_new.ententes.packetListEntente
import com.lorriza.zdm_new.net.http.ApiManage
import com.lorriza.zdm_new.net.http.GradeApi
import lib.common.net.ServiceObserver

class PacketPresenter(ui : packetListEntente.IView) : BaseAppPresenter<packetListEntente.IView>(ui), packetListEntente.IModel {

    private lateinit var mGradeApi : GradeApi
    private lateinit var key : String

    override fun initialized() {
        // The !! makes a null client fail here with a NullPointerException, not later inside a
        // request.
        mGradeApi = ApiManage.instance.gradeApi()!!
        key = MyShopApplication.getInstance().loginKey
    }

    override fun getPacketList(curpage: String, type: String) {
        mUI.showProgress()
        // curpage and type go to the API unchanged, as strings, after the two fixed route strings
        // and the login key.
        val call = mGradeApi.getPacketList("member_redpacket","get_redpacket_list",key, curpage, type)
        val subscribe = object : ServiceObserver<PacketListBean>(mUI) {
            override fun onComplete(data: PacketListBean) {
                mUI.updatePacketList(data)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Because message is nullable, toString() on a missing message yields the text
                // "null", so updateFailed still receives a string.
                mUI.updateFailed(e.message.toString())
            }
        }

        addSubscribe(call,subscribe)
    }

    override fun getPacket(tid: String, type: String) {
        mUI.showProgress()
        val call = mGradeApi.getPacket("member_redpacket","wapredpacketsave",key,tid, type)
        val subscribe = object : ServiceObserver<String>(mUI) {
            override fun onComplete(data: String) {
                mUI.updatePacket(data)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mUI.updateFailed(e.message.toString())
            }
        }

        addSubscribe(call,subscribe)
    }
}
