/*
 * Outcome of a combined scan, connect and send, given as a mode and an error id.
 */
package quatefen.com.kostalblekey.Service;

public interface ScanConnnectSendListener {
    public void onScanConnnectSendSuccess(int mode, int errorid);
    public void onScanConnnectSendError(int mode, int errorid);
}
