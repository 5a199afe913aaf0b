// Stand-in for CameraX (androidx.camera.video.Recorder): the output of a VideoCapture.
package androidx.camera.video;

import android.content.Context;

public class Recorder implements VideoOutput {
    private final QualitySelector qualitySelector;
    private VideoCapture<?> capture;

    private Recorder(QualitySelector qualitySelector) {
        this.qualitySelector = qualitySelector;
    }

    public QualitySelector getQualitySelector() {
        return qualitySelector;
    }

    void attach(VideoCapture<?> capture) {
        this.capture = capture;
    }

    boolean isBound() {
        return capture != null && capture.isBound();
    }

    public PendingRecording prepareRecording(Context context, MediaStoreOutputOptions options) {
        return new PendingRecording(this, options);
    }

    public static class Builder {
        private QualitySelector qualitySelector = QualitySelector.from(Quality.FHD);

        public Builder setQualitySelector(QualitySelector qualitySelector) {
            this.qualitySelector = qualitySelector;
            return this;
        }

        public Recorder build() {
            return new Recorder(qualitySelector);
        }
    }
}
