package quatefen.com.kostalblekey.BleManager.Connect;

/**
 * 连接结果回调
 * 连接成功
 * 连接失败
 */

public abstract class ConnectCallback {

    /**
     * 连接成功
     */
    public abstract void onConnectSuccess();

    /**
     * 连接失败
     *
     * @param error connection error
     */
    public abstract void onConnectFailed(ConnectError error);
}
