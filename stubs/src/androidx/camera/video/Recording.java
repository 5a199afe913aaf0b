// Stand-in for CameraX (androidx.camera.video.Recording): a running recording. With no camera
// device nothing is captured; stopping it adds the video's row to the content provider of the
// output options and sends the final event.
package androidx.camera.video;

import android.net.Uri;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public class Recording implements AutoCloseable {
    private final MediaStoreOutputOptions options;
    private final Executor executor;
    private final Consumer<VideoRecordEvent> listener;
    private final boolean active;
    private boolean finished;

    Recording(MediaStoreOutputOptions options, Executor executor, Consumer<VideoRecordEvent> listener, boolean active) {
        this.options = options;
        this.executor = executor;
        this.listener = listener;
        this.active = active;
        executor.execute(() -> listener.accept(new VideoRecordEvent.Start()));
        if (!active) {
            finish();
        }
    }

    public void stop() {
        finish();
    }

    @Override
    public void close() {
        finish();
    }

    /**
     * Unlike CameraX, the row inserted here holds only the given content values and no video data;
     * a failing or null insert reports ERROR_INVALID_OUTPUT_OPTIONS.
     */
    private void finish() {
        if (finished) {
            return;
        }
        finished = true;
        Uri uri = null;
        int error = VideoRecordEvent.ERROR_NONE;
        if (!active) {
            error = VideoRecordEvent.ERROR_SOURCE_INACTIVE;
        } else {
            try {
                uri = options.contentResolver.insert(options.collectionUri, options.contentValues);
            } catch (RuntimeException e) {
                uri = null;
            }
            if (uri == null) {
                error = VideoRecordEvent.ERROR_INVALID_OUTPUT_OPTIONS;
            }
        }
        VideoRecordEvent.Finalize event = new VideoRecordEvent.Finalize(new OutputResults(uri), error);
        executor.execute(() -> listener.accept(event));
    }
}
