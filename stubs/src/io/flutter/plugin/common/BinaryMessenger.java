// Stand-in for the Flutter embedding (io.flutter.plugin.common.BinaryMessenger): the link between the app and the Dart
// side. There is no Dart side and no message codec here, so the stand-in passes method calls as objects: the app's
// handlers are kept per channel name, and calls to Dart are recorded; an answer the app waits for comes only when the
// host plays the Dart side (DartExecutor.answerAsDart).
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Keeps (or with null removes) the app's handler for calls from Dart on a channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** A call from the app to Dart; the callback, if any, gets the Dart side's answer. */
    void send(String channel, MethodCall call, MethodChannel.Result callback);
}
