/*
 * Stores byte arrays in the app's private files directory through the Android Context. writeFile
 * replaces a file with the given bytes, readFile fills a buffer sized by the caller, and
 * deleteFile removes the file. The two I/O methods report failure as false instead of throwing.
 */
package quatefen.com.kostalblekey.protocol;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class FileStore {

    // Write bytes to a private app file
    public static boolean writeFile(Context context, String fileName, byte[] data) {
        try {
            OutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                DataOutputStream dos = new DataOutputStream(fos);
                // Closing the DataOutputStream also closes fos, and the finally block still closes
                // fos if write throws.
                dos.write(data);
                dos.close();
            } finally {
                fos.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Read file contents into the given buffer
    public static boolean readFile(Context context, String fileName, byte[] data) {
        try {
            InputStream fis = context.openFileInput(fileName);
            DataInputStream dis = new DataInputStream(fis);
            // One read call takes at most data.length bytes and its count is dropped, so a shorter
            // file leaves the tail of data as it was and the method still returns true.
            dis.read(data);
            dis.close();
            fis.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Delete file if it exists
    public static void deleteFile(Context context, String fileName) {
        File file = context.getFileStreamPath(fileName);
        if (file.exists()) {
            file.delete();
        }
    }
}
