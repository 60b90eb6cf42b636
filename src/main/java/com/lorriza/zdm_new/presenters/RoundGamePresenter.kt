/*
 * Drives the draw screen with three independent requests through GradeApi: one runs a draw, one
 * loads the draw settings and one loads the draw record. initialized() must run before any
 * request, because each request reads the lateinit client and login key and would otherwise throw.
 * Each method follows the same steps: show progress, build the call, wrap the RuanEntente view in
 * a ServiceObserver, and register both with addSubscribe. The three updates can arrive in any
 * order relative to each other.
 */
package com.lorriza.zdm_new.presenters

import com.lorriza.zdm.common.MyShopApplication
import com.lorriza.zdm_new.base.BaseAppPresenter
import com.lorriza.zdm_new.beans.WinRecordBean
import com.lorriza.zdm_new.beans.WinResultBean
import com.lorriza.zdm_new.beans.WinSettingBean
import com.lorriza.zdm_new.ententes.RuanEntente
import com.lorriza.zdm_new.net.http.ApiManage
import com.lorriza.zdm_new.net.http.GradeApi
import lib.common.net.ServiceObserver

class RoundGamePresenter (ui: RuanEntente.IView, ) : BaseAppPresenter<RuanEntente.IView>(ui),RuanEntente.IModel{
    private lateinit var mGradeApi: GradeApi
    private lateinit var key : String

    override fun initialized() {
        mGradeApi = ApiManage.instance.gradeApi()!!
        // The key is read once here, so a login key that changes later is not seen by requests
        // from this presenter.
        key = MyShopApplication.getInstance().loginKey
    }

    override fun getGameData() {
        mUI.showProgress()
        // Unlike the other two methods, this call runs a draw rather than only reading data, so
        // each call to getGameData triggers a separate draw.
        val call = mGradeApi.getRunResultData("member_draw","add_raffle", key)
       val subscribe = object : ServiceObserver<WinResultBean>(mUI){
          override fun onComplete(data: WinResultBean) {
            mUI.updateGame(data)
          }

          override fun onError(e: Throwable) {
              super.onError(e)
            mUI.updateFailed(e.message.toString())
          }
      }

        addSubscribe(call,subscribe)
    }

    override fun getGameSetting() {
        mUI.showProgress()

        val call = mGradeApi.getGameSettingData("member_draw","get_draw_info", key)
         val subscribe = object : ServiceObserver<WinSettingBean>(mUI){
            override fun onComplete(data: WinSettingBean) {
              mUI.updateGameSetting(data)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mUI.updateFailed(e.message.toString())
            }

        }
        addSubscribe(call,subscribe)
    }

    override fun getGameRecord() {
        mUI.showProgress()

       val call = mGradeApi.getGameRecordData("member_draw","get_draw_record",key)
       // The record arrives as an ArrayList and is passed to updateRecord as is, without filtering
       // or sorting.
       val subscribe = object : ServiceObserver<ArrayList<WinRecordBean>>(mUI){

            override fun onComplete(data: ArrayList<WinRecordBean>) {
                mUI.updateRecord(data)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
              mUI.updateFailed(e.message.toString())
            }

        }
        addSubscribe(call,subscribe)
    }
}
