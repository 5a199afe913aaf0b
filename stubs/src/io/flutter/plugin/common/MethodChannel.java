// Stand-in for the Flutter embedding (io.flutter.plugin.common.MethodChannel): a named channel of method calls between
// the app and Dart over a BinaryMessenger. The handler the app sets is registered on the messenger and answers calls
// made from the Dart side (see DartExecutor.callFromDart); calls to Dart reach no Dart code: they are recorded, and a
// callback gets the answer the host gives as the Dart side would (DartExecutor.answerAsDart).
package io.flutter.plugin.common;

public class MethodChannel {
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        if (messenger == null || name == null) throw new IllegalArgumentException("messenger and name must not be null");
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments) {
        messenger.send(name, new MethodCall(method, arguments), null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, new MethodCall(method, arguments), callback);
    }
}
