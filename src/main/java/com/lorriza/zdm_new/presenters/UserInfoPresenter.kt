/*
 * Holds a GradeApi client and a stored user id for the UserInfoEntente view. initialized() reads
 * the id from Prefs under the "USE_ID" key.
 */
package com.lorriza.zdm_new.presenters

import com.lorriza.zdm_new.base.BaseAppPresenter
import com.lorriza.zdm_new.ententes.UserInfoEntente
import com.lorriza.zdm_new.net.http.ApiManage
import com.lorriza.zdm_new.net.http.GradeApi
import com.lorriza.zdm_new.utils.storage.Prefs

class UserInfoPresenter(ui: UserInfoEntente.IView) : BaseAppPresenter<UserInfoEntente.IView>(ui) , UserInfoEntente.IModel {

    private lateinit var mGradeApi : GradeApi
    private lateinit var userId : String

    override fun initialized() {
        mGradeApi = ApiManage.instance.gradeApi()!!
        userId = Prefs.getString("USE_ID","")
    }

    override fun getUserInfo() {
        // This only shows progress and starts no request.
        mUI.showProgress()
    }
}
