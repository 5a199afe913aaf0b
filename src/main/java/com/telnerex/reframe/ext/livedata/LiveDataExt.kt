package com.telnerex.reframe.ext.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The values of this LiveData as a Flowable, from the current one on; a null value is skipped.
 * The LiveData is observed (forever) on the main thread while the Flowable is subscribed.
 */
fun <T> LiveData<T>.toReactiveStream(): Flowable<T> =
    Flowable.create<T>({ emitter ->
        val observer = Observer<T> { value ->
            if (value != null) {
                emitter.onNext(value)
            }
        }
        observeForever(observer)
        emitter.setCancellable {
            AndroidSchedulers.mainThread().scheduleDirect { removeObserver(observer) }
        }
    }, BackpressureStrategy.LATEST)
        .subscribeOn(AndroidSchedulers.mainThread())
