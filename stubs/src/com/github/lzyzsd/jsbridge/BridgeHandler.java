// Stand-in for JsBridge (com.github.lzyzsd.jsbridge.BridgeHandler): handles a call the page makes by name
// (WebViewJavascriptBridge.callHandler); function (null when the page wants no answer) answers it.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
