/*
 * Single-method callback that receives one int send result code.
 */
package quatefen.com.kostalblekey.Service;

public interface SendResultCallback {

    void SendResult(int arg);

}
