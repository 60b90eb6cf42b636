/*
 * Presenter that loads the home labels and red packet data through GradeApi and hands results or
 * errors to a homeLabsEntente view. Each request shows progress, registers its call with
 * addSubscribe, and maps completion to the matching view update. initialized must run before any
 * request, since it sets mGradeApi.
 */
package com.lorriza.zdm_new.presenters

import com.lorriza.zdm.common.MyShopApplication
import com.lorriza.zdm_new.base.BaseAppPresenter
import com.lorriza.zdm_new.beans.HomeLabBean
import com.lorriza.zdm_new.beans.packetStatueBean
import com.lorriza.zdm_new.ententes.homeLabsEntente
import com.lorriza.zdm_new.net.http.ApiManage
import com.lorriza.zdm_new.net.http.GradeApi
import lib.common.net.ServiceObserver

class HomeLabsPresenter(ui : homeLabsEntente.IView) : BaseAppPresenter<homeLabsEntente.IView>(ui), homeLabsEntente.IModel {

    private lateinit var mGradeApi : GradeApi
    /**
     * Read on every access, so each request sends the login key current at call time.
     */
    private val key : String
        get() = MyShopApplication.getInstance().loginKey

    override fun initialized() {
        // The !! throws if gradeApi() returns null.
        mGradeApi = ApiManage.instance.gradeApi()!!
    }

    override fun getHomeLabs() {
        mUI.showProgress()
        addSubscribe(mGradeApi.getHomeLabs("indexnew" , "getFist" , key), object : ServiceObserver<ArrayList<HomeLabBean>>(mUI){
            override fun onComplete(data: ArrayList<HomeLabBean>) {
                mUI.updateHomeLabs(data)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // A Throwable with no message yields the text "null".
                mUI.updateFailed(e.message.toString())
            }

        })
    }

    override fun getHomePacket() {
        mUI.showProgress()
        addSubscribe(mGradeApi.getHomePacket("member_redpacket" , "get_member_info" ,key), object : ServiceObserver<packetStatueBean>(mUI){
            override fun onComplete(data: packetStatueBean) {
                mUI.updateHomePacket(data)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                var msg = e.message.toString()
                // A server reply saying the packet cannot be redeemed again is replaced with a
                // message pointing the user to their own red packets, and any other text passes
                // through unchanged.
                if (msg.contains("不可再兑换了")){
                    mUI.updateFailed("您已兑换，请在我的红包中查看")
                }else{
                    mUI.updateFailed(msg)
                }
            }

        })
    }

    override fun getHomePacketData(tid: String) {
        mUI.showProgress()
        addSubscribe(mGradeApi.getHomePacketData("member_redpacket" , "wapRedpacketListSave" ,key,tid), object : ServiceObserver<String>(mUI){
            override fun onComplete(data: String) {
                mUI.updateHomePacketData(data)
            }

            // Overrides the text-and-code error callback rather than the Throwable one, applying
            // the same redeemed-message substitution.
            override fun onError(errText: String, errCode: Int) {
                super.onError(errText, errCode)
                if (errText.contains("不可再兑换了")){
                    mUI.updateFailed("您已兑换，请在我的红包中查看")
                }else{
                    mUI.updateFailed(errText)
                }
            }

        })
    }
}
