/*
 * Base for presenters that subscribe to server observables on an IO thread and deliver results to
 * a ServiceObserver on the main thread.
 */
package lib.common.base.mvp

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import lib.common.net.ServiceData
import lib.common.net.ServiceObserver

abstract class BasePresenter {

    /**
     * initialized() runs from the base constructor, before the subclass's own property
     * initializers.
     */
    init {
        initialized()
    }

    protected abstract fun initialized()
    fun onDestroy() {}

    /**
     * 订阅处理
     */
    protected fun <D> addSubscribe(observable: Observable<ServiceData<D>>?, observer: ServiceObserver<D>) {
        // A null observable is skipped, and the observer is never called.
        observable?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(observer)
    }

}
