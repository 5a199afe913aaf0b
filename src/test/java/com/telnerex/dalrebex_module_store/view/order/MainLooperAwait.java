package com.telnerex.dalrebex_module_store.view.order;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Waits for requests whose streams run on the IO threads and answer on the main thread (as
 * RxHelper.handleResult2 does): the test thread is the main thread, so it idles the main looper until the answer
 * comes, where a blocking read would wait for itself.
 */
public final class MainLooperAwait {
    private MainLooperAwait() {
    }

    /** The first answer of the request. */
    public static <T> T first(Observable<T> source) throws InterruptedException {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        Disposable d = source.firstOrError().subscribe(value::set, error::set);
        until(() -> value.get() != null || error.get() != null);
        d.dispose();
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        if (value.get() == null) {
            throw new AssertionError("no answer in 10 s");
        }
        return value.get();
    }

    /** Idles the main looper until done holds, at most a minute (a busy machine answers late). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
