// Stand-in for CameraX (androidx.camera.video.PendingRecording): a recording being set up.
package androidx.camera.video;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public class PendingRecording {
    private final Recorder recorder;
    private final MediaStoreOutputOptions options;
    private boolean audioEnabled;

    PendingRecording(Recorder recorder, MediaStoreOutputOptions options) {
        this.recorder = recorder;
        this.options = options;
    }

    public PendingRecording withAudioEnabled() {
        audioEnabled = true;
        return this;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    /**
     * CameraX throws while the recorder still has an unfinished recording; this stub never checks
     * that.
     */
    public Recording start(Executor listenerExecutor, Consumer<VideoRecordEvent> listener) {
        return new Recording(options, listenerExecutor, listener, recorder.isBound());
    }
}
