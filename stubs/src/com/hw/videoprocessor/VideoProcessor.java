// Stand-in for VideoProcessor (com.hw.videoprocessor, com.github.yellowcath:VideoProcessor), not served by the
// registry. Written from the app's chain processor(ctx).input(path).output(path).process(): it writes the input video
// to the output as a fresh MP4, remuxing its audio and video tracks with the platform's MediaExtractor/MediaMuxer
// (no re-encoding); where the platform cannot read the container, the file is copied as it is.
package com.hw.videoprocessor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Writes the input video to the output as a new MP4 by remuxing its tracks without re-encoding,
 * where the library decodes and re-encodes the video; only input and output are taken, and the
 * Context is stored but never read.
 */
public final class VideoProcessor {
    private static final String TAG = "VideoProcessor";

    private VideoProcessor() {
    }

    public static Processor processor(Context context) {
        return new Processor(context);
    }

    public static final class Processor {
        private final Context context;
        private String input;
        private String output;

        Processor(Context context) {
            this.context = context;
        }

        public Processor input(String path) {
            this.input = path;
            return this;
        }

        public Processor output(String path) {
            this.output = path;
            return this;
        }

        /** Blocks until the output file is written; throws if the input can't be read or the output written. */
        public void process() throws Exception {
            if (input == null || output == null) throw new IllegalArgumentException("input and output must be set");
            File source = new File(input);
            if (!source.isFile()) throw new IOException("no video at " + input);
            File target = new File(output);
            File parent = target.getParentFile();
            if (parent != null) {
                //noinspection ResultOfMethodCallIgnored
                parent.mkdirs();
            }
            try {
                remux(source, target);
            } catch (Exception | UnsatisfiedLinkError e) {
                Log.w(TAG, "remux failed (" + e + "), copying " + input);
                copy(source, target);
            }
        }
    }

    @SuppressLint("WrongConstant")
    private static void remux(File source, File target) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(source.getAbsolutePath());
            int tracks = extractor.getTrackCount();
            if (tracks == 0) throw new IOException("no tracks in " + source);
            muxer = new MediaMuxer(target.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] map = new int[tracks];
            int bufferSize = 1 << 20;
            for (int i = 0; i < tracks; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    map[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                } else {
                    map[i] = -1;
                }
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) break;
                int track = extractor.getSampleTrackIndex();
                if (track >= 0 && map[track] >= 0) {
                    info.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
                    muxer.writeSampleData(map[track], buffer, info);
                }
                extractor.advance();
            }
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (IllegalStateException ignored) {
                    // already failed
                }
            }
        }
    }

    private static void copy(File source, File target) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] chunk = new byte[64 * 1024];
            int n;
            while ((n = in.read(chunk)) > 0) out.write(chunk, 0, n);
        }
    }
}
