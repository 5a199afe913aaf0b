// Stand-in for CameraX (androidx.camera.core.ImageCapture): a still capture. takePicture shoots
// with the phone's back camera through the platform camera (android.hardware.Camera; the start's
// phone gives its picture), adds the picture's row to the content provider of the output options,
// writes the JPEG there and reports the saved URI (or an error when the camera or the provider
// refuses).
package androidx.camera.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public class ImageCapture extends UseCase {
    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static class OutputFileResults {
        private final Uri savedUri;

        public OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static class OutputFileOptions {
        final ContentResolver contentResolver;
        final Uri saveCollection;
        final ContentValues contentValues;

        OutputFileOptions(ContentResolver contentResolver, Uri saveCollection, ContentValues contentValues) {
            this.contentResolver = contentResolver;
            this.saveCollection = saveCollection;
            this.contentValues = contentValues;
        }

        public static class Builder {
            private final ContentResolver contentResolver;
            private final Uri saveCollection;
            private final ContentValues contentValues;

            public Builder(ContentResolver contentResolver, Uri saveCollection, ContentValues contentValues) {
                this.contentResolver = contentResolver;
                this.saveCollection = saveCollection;
                this.contentValues = contentValues;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(contentResolver, saveCollection, contentValues);
            }
        }
    }

    private final android.util.Size targetResolution;

    private ImageCapture(android.util.Size targetResolution) {
        this.targetResolution = targetResolution;
    }

    public android.util.Size getTargetResolution() {
        return targetResolution;
    }

    /**
     * The stub ignores the target resolution and the selector of any bound camera: it always opens
     * the platform's default camera, while CameraX shoots with the camera the use case was bound
     * to.
     */
    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        executor.execute(() -> {
            if (!isBound()) {
                callback.onError(new ImageCaptureException("Not bound to a valid Camera", null));
                return;
            }
            android.hardware.Camera camera;
            try {
                camera = android.hardware.Camera.open();
            } catch (RuntimeException e) {
                camera = null;
            }
            if (camera == null) {
                callback.onError(new ImageCaptureException("Camera is unavailable", null));
                return;
            }
            // Results reach the callback from inside the platform camera's picture callback, not
            // through the given executor as in CameraX.
            camera.takePicture(null, null, (jpeg, device) -> {
                device.release();
                Uri uri;
                try {
                    uri = options.contentResolver.insert(options.saveCollection, options.contentValues);
                    // An empty or missing JPEG still reports the inserted URI as saved, with
                    // nothing written to it.
                    if (uri != null && jpeg != null && jpeg.length > 0) {
                        try (OutputStream out = options.contentResolver.openOutputStream(uri)) {
                            out.write(jpeg);
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    callback.onError(new ImageCaptureException("Failed to write the picture", e));
                    return;
                }
                if (uri == null) {
                    callback.onError(new ImageCaptureException("Failed to insert the picture's row", null));
                } else {
                    callback.onImageSaved(new OutputFileResults(uri));
                }
            });
        });
    }

    public static class Builder {
        private android.util.Size targetResolution;

        public Builder setTargetResolution(android.util.Size size) {
            this.targetResolution = size;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(targetResolution);
        }
    }
}
