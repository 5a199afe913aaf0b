// Stand-in for CameraX (androidx.camera.lifecycle.ProcessCameraProvider): binds use cases to a
// lifecycle owner; here there is no camera device, the use cases are only marked bound (and
// unbound when the owner is destroyed). getInstance answers a future that is already done.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class ProcessCameraProvider {
    private static ProcessCameraProvider instance;

    private final List<UseCase> bound = new ArrayList<>();

    /** A future with a listener, as CameraX hands out. */
    public static class ProviderFuture implements Future<ProcessCameraProvider> {
        private final ProcessCameraProvider value;

        ProviderFuture(ProcessCameraProvider value) {
            this.value = value;
        }

        /**
         * Runs the listener at once on the given executor, because this future is always done;
         * CameraX's future may complete later.
         */
        public void addListener(Runnable listener, Executor executor) {
            executor.execute(listener);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public ProcessCameraProvider get() {
            return value;
        }

        @Override
        public ProcessCameraProvider get(long timeout, TimeUnit unit) {
            return value;
        }
    }

    public static synchronized ProviderFuture getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessCameraProvider();
        }
        return new ProviderFuture(instance);
    }

    /**
     * CameraX throws when the selector matches no camera; this stub never checks the selector.
     */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Trying to create use cases on a destroyed lifecycle");
        }
        for (UseCase useCase : useCases) {
            useCase.setBound(true);
            bound.add(useCase);
        }
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                for (UseCase useCase : useCases) {
                    useCase.setBound(false);
                    bound.remove(useCase);
                }
            }
        });
        return new Camera(selector, useCases);
    }

    public void unbindAll() {
        for (UseCase useCase : bound) {
            useCase.setBound(false);
        }
        bound.clear();
    }
}
