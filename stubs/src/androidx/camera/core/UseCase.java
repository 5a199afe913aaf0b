// Stand-in for CameraX (androidx.camera.core.UseCase): base of what a camera can be bound to.
package androidx.camera.core;

public abstract class UseCase {
    private boolean bound;

    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }
}
