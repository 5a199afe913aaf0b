package quatefen.com.kostalblekey.BleManager.Connect;

/**
 * Why a connection failed, as passed to ConnectCallback.onConnectFailed.
 */
public class ConnectError {
}
