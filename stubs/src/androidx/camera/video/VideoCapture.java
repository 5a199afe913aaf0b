// Stand-in for CameraX (androidx.camera.video.VideoCapture): the video use case.
package androidx.camera.video;

import androidx.camera.core.UseCase;

public class VideoCapture<T extends VideoOutput> extends UseCase {
    private final T output;

    private VideoCapture(T output) {
        this.output = output;
    }

    public static <T extends VideoOutput> VideoCapture<T> withOutput(T output) {
        VideoCapture<T> capture = new VideoCapture<>(output);
        if (output instanceof Recorder) {
            ((Recorder) output).attach(capture);
        }
        return capture;
    }

    public T getOutput() {
        return output;
    }
}
