/*
 * Stand-in for the Flutter engine (io.flutter.*): a named method channel whose handler is kept on
 * the FlutterView.
 */
package io.flutter.plugin.common;

import io.flutter.view.FlutterView;

public class MethodChannel {

    private final FlutterView view;
    private final String name;

    public MethodChannel(FlutterView view, String name) {
        this.view = view;
        this.name = name;
    }

    /**
     * Unlike Flutter, a null handler is stored, not unregistered, and no codec runs.
     */
    public void setMethodCallHandler(MethodCallHandler handler) {
        view.methodHandlers.put(name, handler);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
