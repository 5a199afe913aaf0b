// Stand-in for CameraX (androidx.camera.video.VideoRecordEvent): recording events; only the
// start and the final one are sent here.
package androidx.camera.video;

public class VideoRecordEvent {
    public static final int ERROR_NONE = 0;
    public static final int ERROR_UNKNOWN = 1;
    public static final int ERROR_INVALID_OUTPUT_OPTIONS = 5;
    public static final int ERROR_SOURCE_INACTIVE = 4;

    VideoRecordEvent() {
    }

    public static class Start extends VideoRecordEvent {
    }

    public static class Finalize extends VideoRecordEvent {
        private final OutputResults outputResults;
        private final int error;

        Finalize(OutputResults outputResults, int error) {
            this.outputResults = outputResults;
            this.error = error;
        }

        public boolean hasError() {
            return error != ERROR_NONE;
        }

        public int getError() {
            return error;
        }

        public OutputResults getOutputResults() {
            return outputResults;
        }
    }
}
