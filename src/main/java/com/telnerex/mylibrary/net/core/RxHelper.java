package com.telnerex.mylibrary.net.core;

import com.telnerex.mylibrary.net.exception.ApiException;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Transformers for the HttpResult streams of the Retrofit services.
 */
public final class RxHelper {

    private RxHelper() {
    }

    /**
     * Unwraps the envelope: success (code 0, and storeCode 0 where the answer has one) emits data;
     * otherwise the stream ends with an {@link ApiException} of the server's code and message. The
     * request runs off the main thread; the answer comes back on it.
     */
    public static <T> ObservableTransformer<HttpResult<T>, T> handleResult() {
        return new ObservableTransformer<HttpResult<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<HttpResult<T>> upstream) {
                return upstream.flatMap(result -> {
                    if (result == null) {
                        return Observable.<T>error(new ApiException(ApiException.PARSE_ERROR, "empty answer"));
                    }
                    int code = result.getCode() != 0 ? result.getCode() : result.getStoreCode();
                    if (code != 0) {
                        return Observable.<T>error(new ApiException(code, result.getMessage()));
                    }
                    if (result.getData() == null) {
                        // RxJava 2 carries no null: a success without data reaches the error path
                        return Observable.<T>error(new ApiException(ApiException.EMPTY_DATA, result.getMessage()));
                    }
                    return Observable.just(result.getData());
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Passes the whole envelope on; the caller reads its code itself. An empty answer ends the
     * stream with an {@link ApiException}. The request runs off the main thread; the answer comes
     * back on it.
     */
    public static <T> ObservableTransformer<HttpResult<T>, HttpResult<T>> handleResult2() {
        return new ObservableTransformer<HttpResult<T>, HttpResult<T>>() {
            @Override
            public ObservableSource<HttpResult<T>> apply(Observable<HttpResult<T>> upstream) {
                return upstream.flatMap(result -> result == null
                        ? Observable.<HttpResult<T>>error(new ApiException(ApiException.PARSE_ERROR, "empty answer"))
                        : Observable.just(result))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
