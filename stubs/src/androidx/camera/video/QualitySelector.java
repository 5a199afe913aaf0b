// Stand-in for CameraX (androidx.camera.video.QualitySelector): the quality a Recorder asks for.
package androidx.camera.video;

public class QualitySelector {
    private final Quality quality;

    private QualitySelector(Quality quality) {
        this.quality = quality;
    }

    public static QualitySelector from(Quality quality) {
        return new QualitySelector(quality);
    }

    public Quality getQuality() {
        return quality;
    }
}
