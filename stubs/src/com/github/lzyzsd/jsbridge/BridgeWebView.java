// Stand-in for JsBridge (com.github.lzyzsd.jsbridge.BridgeWebView): a WebView that passes messages between
// the page and the app. The page gets a WebViewJavascriptBridge object (init, send, registerHandler,
// callHandler; a "WebViewJavascriptBridgeReady" event when it is there); its calls reach the handlers
// registered here (registerHandler, or the default handler) and their answers go back to the page's
// callbacks; callHandler/send here call the page's handlers and bring their answers to the CallBackFunction.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String JS_INTERFACE = "AndroidJsBridge";

    /** The page side of the bridge, put into every page the bridge client finishes loading. */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=1,messageHandler=null,waiting=[];"
            + "function post(m){" + JS_INTERFACE + ".postMessage(JSON.stringify(m));}"
            + "function doSend(m,cb){if(cb){var id='cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}post(m);}"
            + "function send(data,cb){doSend({data:data},cb);}"
            + "function callHandler(name,data,cb){doSend({handlerName:name,data:data},cb);}"
            + "function registerHandler(name,fn){handlers[name]=fn;}"
            + "function dispatch(m){"
            + "if(m.responseId){var c=callbacks[m.responseId];if(c){delete callbacks[m.responseId];c(m.responseData);}return;}"
            + "var reply;if(m.callbackId){var cid=m.callbackId;reply=function(d){post({responseId:cid,responseData:d});};}"
            + "var h=m.handlerName?handlers[m.handlerName]:messageHandler;if(h){h(m.data,reply);}}"
            + "function fromNative(json){var m=JSON.parse(json);"
            + "if(!m.responseId&&!m.handlerName&&!messageHandler){waiting.push(m);}else{dispatch(m);}}"
            + "function init(h){if(messageHandler){throw new Error('WebViewJavascriptBridge.init called twice');}"
            + "messageHandler=h;var q=waiting;waiting=[];for(var i=0;i<q.length;i++){dispatch(q[i]);}}"
            + "window.WebViewJavascriptBridge={init:init,send:send,registerHandler:registerHandler,callHandler:callHandler,_handleMessageFromNative:fromNative};"
            + "var ev=document.createEvent('Events');ev.initEvent('WebViewJavascriptBridgeReady');ev.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(ev);"
            + "})();";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private List<String> startupMessages = new ArrayList<>();
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageChannel(), JS_INTERFACE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) messageHandlers.put(handlerName, handler);
    }

    /** Calls the page's handler of that name; its answer goes to callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        doSend(handlerName, data, callBack);
    }

    /** Sends data to the page's init handler. */
    public void send(String data) {
        send(data, null);
    }

    public void send(String data, CallBackFunction responseCallback) {
        doSend(null, data, responseCallback);
    }

    private void doSend(String handlerName, String data, CallBackFunction responseCallback) {
        JSONObject m = new JSONObject();
        try {
            if (handlerName != null) m.put("handlerName", handlerName);
            if (data != null) m.put("data", data);
            if (responseCallback != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, responseCallback);
                m.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        queueMessage(m.toString());
    }

    private void queueMessage(String json) {
        if (startupMessages != null) startupMessages.add(json);
        else dispatchMessage(json);
    }

    private void dispatchMessage(String json) {
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(json) + ");", null);
    }

    /** A new page is loading: messages wait until its bridge is in place. */
    void onBridgeGone() {
        if (startupMessages == null) startupMessages = new ArrayList<>();
    }

    /** The page has loaded: put the bridge in and send what waited. */
    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
        List<String> waiting = startupMessages;
        startupMessages = null;
        if (waiting != null) {
            for (String json : waiting) dispatchMessage(json);
        }
    }

    /** A message from the page: an answer to one of our calls, or a call to one of our handlers. */
    private void handleMessageFromPage(String json) {
        JSONObject m;
        try {
            m = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = text(m, "responseId");
        if (responseId != null) {
            CallBackFunction cb = responseCallbacks.remove(responseId);
            if (cb != null) cb.onCallBack(text(m, "responseData"));
            return;
        }
        final String callbackId = text(m, "callbackId");
        CallBackFunction reply;
        if (callbackId != null) {
            reply = data -> {
                JSONObject r = new JSONObject();
                try {
                    r.put("responseId", callbackId);
                    if (data != null) r.put("responseData", data);
                } catch (JSONException e) {
                    return;
                }
                queueMessage(r.toString());
            };
        } else {
            reply = data -> { };
        }
        String handlerName = text(m, "handlerName");
        BridgeHandler handler = handlerName != null ? messageHandlers.get(handlerName) : defaultHandler;
        if (handler != null) handler.handler(text(m, "data"), reply);
    }

    /** A field as text: strings as they are, objects and arrays as their JSON. */
    private static String text(JSONObject m, String key) {
        Object v = m.opt(key);
        if (v == null || v == JSONObject.NULL) return null;
        return v instanceof String ? (String) v : v.toString();
    }

    private final class PageChannel {
        @JavascriptInterface
        public void postMessage(final String json) {
            mainHandler.post(() -> handleMessageFromPage(json));
        }
    }
}
