// Stand-in for CameraX (androidx.camera.video.VideoOutput): what a VideoCapture writes to.
package androidx.camera.video;

public interface VideoOutput {
}
