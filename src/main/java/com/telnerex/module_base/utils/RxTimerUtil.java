package com.telnerex.module_base.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * One shared timer on the main thread: timer(ms) calls back once, interval(ms) every ms; a new
 * timer or cancel() ends the running one.
 */
public class RxTimerUtil {

    private static Disposable disposable;

    public interface IRxNext {
        void doNext(long number);
    }

    public static void timer(long milliseconds, final IRxNext next) {
        cancel();
        disposable = Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(number -> {
                    if (next != null) {
                        next.doNext(number);
                    }
                }, Throwable::printStackTrace);
    }

    private static Disposable disposable2;

    /** A second one-shot timer beside the shared one: neither ends the other; a new timer2 ends the running one. */
    public static void timer2(long milliseconds, final IRxNext next) {
        if (disposable2 != null && !disposable2.isDisposed()) {
            disposable2.dispose();
        }
        disposable2 = Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(number -> {
                    if (next != null) {
                        next.doNext(number);
                    }
                }, Throwable::printStackTrace);
    }

    public static void interval(long milliseconds, final IRxNext next) {
        cancel();
        disposable = Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(number -> {
                    if (next != null) {
                        next.doNext(number);
                    }
                }, Throwable::printStackTrace);
    }

    public static void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
    }
}
