// Stand-in for CameraX (androidx.camera.core.Camera): the camera a provider bound use cases to.
package androidx.camera.core;

public class Camera {
    private final CameraSelector selector;
    private final UseCase[] useCases;

    public Camera(CameraSelector selector, UseCase[] useCases) {
        this.selector = selector;
        this.useCases = useCases;
    }

    public CameraSelector getSelector() {
        return selector;
    }

    public UseCase[] getUseCases() {
        return useCases;
    }
}
