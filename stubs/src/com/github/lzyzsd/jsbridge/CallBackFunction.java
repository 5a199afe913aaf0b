// Stand-in for JsBridge (com.github.lzyzsd.jsbridge.CallBackFunction): answers a bridge call with a string.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
