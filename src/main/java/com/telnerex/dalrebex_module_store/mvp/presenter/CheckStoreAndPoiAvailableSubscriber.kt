/*
 * Subscribes to an Int? result and leaves both the value and any error unhandled.
 */
package com.telnerex.dalrebex_module_store.mvp.presenter

import com.telnerex.mylibrary.net.subscriber.RxSubscribe

class CheckStoreAndPoiAvailableSubscriber : RxSubscribe<Int?>() {
    override fun _onNext(t: Int?) {}

    override fun _onError(errorCode: Int, msg: String) {}
}
