/*
 * Loads the current user's prize list from the draw endpoint and passes it to the
 * RuanMyPrizeEntente view. initialized() stores the API client and login key in lateinit fields,
 * so it must run before getPrizeData, or the first access throws.
 */
package com.lorriza.zdm_new.presenters

import com.lorriza.zdm.common.MyShopApplication
import com.lorriza.zdm_new.base.BaseAppPresenter
import com.lorriza.zdm_new.beans.MyPrizeBean
import com.lorriza.zdm_new.ententes.RuanMyPrizeEntente
import com.lorriza.zdm_new.net.http.ApiManage
import com.lorriza.zdm_new.net.http.GradeApi
import lib.common.net.ServiceObserver

class RoundPrizePresenter(ui: RuanMyPrizeEntente.IView) : BaseAppPresenter<RuanMyPrizeEntente.IView>(ui),RuanMyPrizeEntente.IModel {
    private lateinit var mGradeApi: GradeApi
    private lateinit var key : String

    override fun initialized() {
       mGradeApi = ApiManage.instance.gradeApi()!!
       key = MyShopApplication.getInstance().loginKey
    }

    override fun getPrizeData() {
        mUI.showProgress()

       // The login key is the only value specific to the caller, so the result depends on the
       // logged-in account.
       val call = mGradeApi.getGamePrizeData("member_draw", "get_personal_record",key)
       val subscribe = object : ServiceObserver<ArrayList<MyPrizeBean>>(mUI){
           override fun onComplete(data: ArrayList<MyPrizeBean>) {
               mUI.updatePrize(data)
           }

           override fun onError(e: Throwable) {
               super.onError(e)
                // A null error message reaches the view as the text "null".
                mUI.updateFailed(e.message.toString())
           }
       }
        addSubscribe(call,subscribe)
    }
}
