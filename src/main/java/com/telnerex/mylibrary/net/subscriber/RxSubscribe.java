/*
 * Acts as both an Observer and a reactive-streams Subscriber, so one subclass can be subscribed to
 * either kind of stream. As a Disposable, it cancels whichever upstream it was handed. onError
 * turns any Throwable into a code and a message for _onError. onComplete does nothing, so a
 * subclass learns only of items and errors.
 */
package com.telnerex.mylibrary.net.subscriber;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.net.exception.ApiException;

import org.json.JSONException;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Subscriber of the network streams (Observable or Flowable): each item goes to _onNext, and
 * every failure to _onError with a code, the server's for a refused call (ApiException) or the
 * HTTP status, else one of ApiException's codes for network, timeout and parse failures.
 */
public abstract class RxSubscribe<T> implements Observer<T>, Subscriber<T>, Disposable {

    // What dispose() cancels: the upstream of an Observable or the Subscription of a Flowable.
    private volatile Disposable upstream;
    private volatile Subscription subscription;
    /**
     * Set by dispose() and checked when a subscription arrives, so a dispose that came first still
     * cancels it.
     */
    private volatile boolean disposed;

    @Override
    public void onSubscribe(Disposable d) {
        upstream = d;
        if (disposed) {
            d.dispose();
        }
    }

    @Override
    public void onSubscribe(Subscription s) {
        subscription = s;
        if (disposed) {
            s.cancel();
        } else {
            // Asks for every item at once, so a Flowable is never held back waiting for requests.
            s.request(Long.MAX_VALUE);
        }
    }

    @Override
    public void dispose() {
        disposed = true;
        Disposable d = upstream;
        if (d != null) {
            d.dispose();
        }
        Subscription s = subscription;
        if (s != null) {
            s.cancel();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        // The failure is logged before it is classified.
        AppLog.e(e);
        int code;
        String message;
        if (e instanceof ApiException) {
            code = ((ApiException) e).getCode();
            message = e.getMessage();
        } else if (e instanceof HttpException) {
            code = ((HttpException) e).code();
            message = "服务器异常(" + code + ")";
        } else if (e instanceof SocketTimeoutException || e instanceof InterruptedIOException) {
            code = ApiException.TIMEOUT_ERROR;
            message = "连接超时，请稍后再试";
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof MalformedJsonException) {
            code = ApiException.PARSE_ERROR;
            message = "数据解析错误";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException || e instanceof IOException) {
            code = ApiException.NETWORK_ERROR;
            message = "网络连接失败，请检查网络";
        } else {
            code = ApiException.UNKNOWN;
            // Anything else keeps its own message when it has one.
            message = e.getMessage() != null ? e.getMessage() : "未知错误";
        }
        _onError(code, message);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(int code, String message);
}
