// Stand-in for the Flutter embedding (io.flutter.embedding.engine.dart.DartExecutor): would run the Dart program; here
// it is the engine's messenger. It keeps the app's method-call handlers per channel, records the calls the app makes to
// Dart with their arguments (no Dart code runs: an answer the app waits for stays pending until the host, playing the
// Dart side, gives it with answerAsDart(...)), and lets the host call the app's registered handler with callFromDart(...).
package io.flutter.embedding.engine.dart;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
    public static class DartEntrypoint {
        private final String dartEntrypointFunctionName;

        public DartEntrypoint(String dartEntrypointFunctionName) {
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("main");
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new LinkedHashMap<>();
    private final List<String> sentToDart = new ArrayList<>();
    private final List<Object> argumentsSentToDart = new ArrayList<>();
    private final Map<String, MethodChannel.Result> waiting = new LinkedHashMap<>();
    private final List<Runnable> changeListeners = new ArrayList<>();
    private DartEntrypoint entrypoint;

    public void executeDartEntrypoint(DartEntrypoint entrypoint) {
        if (this.entrypoint != null) return;
        this.entrypoint = entrypoint;
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
        changed();
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        sentToDart.add(channel + ": " + call.method);
        argumentsSentToDart.add(call.arguments);
        if (callback != null) waiting.put(channel + ": " + call.method, callback);
        changed();
    }

    /**
     * Host side only (no such member in Flutter): the Dart side answers the app's last call of the method on the channel
     * with success(result), on the main thread as Flutter does; false when no such call waits for an answer.
     */
    public boolean answerAsDart(String channel, String method, Object result) {
        MethodChannel.Result callback = waiting.remove(channel + ": " + method);
        if (callback == null) return false;
        main.post(() -> callback.success(result));
        return true;
    }

    /**
     * Host side only (no such member in Flutter): makes a call as the Dart code would, to the handler the app registered
     * on the channel; with no handler the result gets notImplemented().
     */
    public void callFromDart(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            if (result != null) result.notImplemented();
            return;
        }
        handler.onMethodCall(new MethodCall(method, arguments), result != null ? result : new MethodChannel.Result() {
            @Override
            public void success(Object r) {
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            @Override
            public void notImplemented() {
            }
        });
    }

    /** Host side only: the channels that have an app handler. */
    public List<String> getHandledChannels() {
        return Collections.unmodifiableList(new ArrayList<>(handlers.keySet()));
    }

    /** Host side only: the calls the app has made to Dart, as "channel: method". */
    public List<String> getCallsSentToDart() {
        return Collections.unmodifiableList(new ArrayList<>(sentToDart));
    }

    /** Host side only: the arguments of the calls of getCallsSentToDart(), in the same order. */
    public List<Object> getArgumentsSentToDart() {
        return Collections.unmodifiableList(new ArrayList<>(argumentsSentToDart));
    }

    /** Host side only: run when handlers change or a call is sent to Dart (the page view redraws). */
    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    private void changed() {
        for (Runnable r : new ArrayList<>(changeListeners)) r.run();
    }
}
