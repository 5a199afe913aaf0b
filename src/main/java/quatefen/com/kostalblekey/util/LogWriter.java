package quatefen.com.kostalblekey.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends the key's log lines, with a time stamp, to the stream the app hands over. Nothing is
 * written until a stream is set.
 */
public class LogWriter {
    private FileOutputStream stream;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public synchronized void setStream(FileOutputStream stream) {
        this.stream = stream;
    }

    public synchronized void write(String text) {
        if (stream == null || text == null) {
            return;
        }
        try {
            stream.write((format.format(new Date()) + " " + text + "\n").getBytes(StandardCharsets.UTF_8));
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
