/*
 * One transformer type covers all five RxJava stream kinds, so the same
 * compose(globalHandleError()) call fits an Observable, Flowable, Single, Maybe or Completable.
 * Each apply only adds a doOnError side effect: values and completion pass through untouched and
 * nothing is caught, so each subscriber still needs its own onError.
 */
package com.telnerex.reframe.base.common

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import org.reactivestreams.Publisher
import timber.log.Timber

/**
 * The error handling every request stream goes through (compose(globalHandleError())): each
 * failure is logged, then passed on unchanged to the stream's own error handling.
 */
@Suppress("ClassName")
class globalHandleError<T> : ObservableTransformer<T, T>, FlowableTransformer<T, T>,
    SingleTransformer<T, T>, MaybeTransformer<T, T>, CompletableTransformer {

    override fun apply(upstream: Observable<T>): ObservableSource<T> = upstream.doOnError(::log)

    override fun apply(upstream: Flowable<T>): Publisher<T> = upstream.doOnError(::log)

    override fun apply(upstream: Single<T>): SingleSource<T> = upstream.doOnError(::log)

    override fun apply(upstream: Maybe<T>): MaybeSource<T> = upstream.doOnError(::log)

    override fun apply(upstream: Completable): CompletableSource = upstream.doOnError(::log)

    private fun log(error: Throwable) {
        // Timber.e writes through whichever trees the app has planted; with none planted the
        // failure is not recorded.
        Timber.e(error, "request failed")
    }
}
