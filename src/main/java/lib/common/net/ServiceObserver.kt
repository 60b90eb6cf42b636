/*
 * Turns server replies into callbacks on a BaseView, and hides progress on every reply or error. A
 * 200 code goes to onComplete(data). Other codes and thrown errors go to onError(text, code),
 * which sends 505 to userErr, drops 400 silently and shows any other code as a hint.
 */
package lib.common.net

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import lib.common.base.mvp.BaseView
import lib.common.control.APPConfig

abstract class ServiceObserver<D>(private val mView: BaseView) : Observer<ServiceData<D>> {

    /**
     * 请求成功
     */
    override fun onNext(tData: ServiceData<D>) {
        mView.hideProgress()
        try {
            // Any exception thrown by the callbacks is caught and dropped.
            when (tData.code) {
                APPConfig.NET_WIN_CODE -> this.onComplete(tData.datas)
                else -> this.onError(tData.datas.toString(), tData.code)
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * 请求失败
     */
    override fun onError(e: Throwable) {
        mView.hideProgress()
        // An MJSONException that carries 200 goes to onError4CodeWin. Any other exception shows a
        // general network error with code -1.
        if (e is MJSONException) { //后台定义的错误
            when (e.code) {
                APPConfig.NET_WIN_CODE -> this.onError4CodeWin()
                else -> this.onError(e.datas, e.code)
            }
        } else this.onError("网络错误")
    }

    /**
     * 请求完成
     */
    override fun onComplete() {}

    /**
     * 订阅生命周期
     */
    override fun onSubscribe(d: Disposable) {}

    /**
     * 请求已完成
     */
    protected abstract fun onComplete(data: D)

    /**
     * 请求出错但错误码为成功code
     */
    protected open fun onError4CodeWin() {}

    /**
     * 错误提示
     */
    protected open fun onError(errText: String, errCode: Int = -1) {
        when (errCode) {
            APPConfig.USER_NOLOGIN_CODE -> {
            }
            APPConfig.USER_ERR_CODE -> {
                mView.userErr(errText)
            }
            else -> mView.showHintText(errText, false, errCode)
        }
    }

}
