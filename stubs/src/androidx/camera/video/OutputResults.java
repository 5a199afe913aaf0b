// Stand-in for CameraX (androidx.camera.video.OutputResults): where a finished recording went.
package androidx.camera.video;

import android.net.Uri;

public class OutputResults {
    private final Uri outputUri;

    OutputResults(Uri outputUri) {
        this.outputUri = outputUri == null ? Uri.EMPTY : outputUri;
    }

    public Uri getOutputUri() {
        return outputUri;
    }
}
