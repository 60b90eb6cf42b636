/*
 * Presenter that requests the list for one id through GradeApi and passes the HomeListBean list,
 * or the error message, to a homeDataEntente view.
 */
package com.lorriza.zdm_new.presenters

import com.lorriza.zdm.common.MyShopApplication
import com.lorriza.zdm_new.base.BaseAppPresenter
import com.lorriza.zdm_new.beans.HomeListBean
import com.lorriza.zdm_new.ententes.homeDataEntente
import com.lorriza.zdm_new.net.http.ApiManage
import com.lorriza.zdm_new.net.http.GradeApi
import lib.common.net.ServiceObserver

class HomePagePresenter (ui : homeDataEntente.IView) : BaseAppPresenter<homeDataEntente.IView>(ui), homeDataEntente.IModel {

    private lateinit var mGradeApi : GradeApi
    /**
     * Captured once in initialized, so a login key changed later is not seen by this presenter's
     * requests.
     */
    private lateinit var key : String

    override fun initialized() {
        mGradeApi = ApiManage.instance.gradeApi()!!
        key = MyShopApplication.getInstance().loginKey
    }

    override fun getHomesList(id: String) {
        mUI.showProgress()
        addSubscribe(mGradeApi.getHomeLabsData("indexnew" , "getTwoClass" , key , id), object : ServiceObserver<ArrayList<HomeListBean>>(mUI){
            override fun onComplete(data: ArrayList<HomeListBean>) {
                    mUI.updateHomesList(data)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // A Throwable without a message produces the string "null".
                mUI.updateFailed(e.message.toString())
            }

        })
    }

}
