/*
 * Stand-in for the Flutter engine (io.flutter.*): one call from the Dart side, a method name and
 * its arguments (a Map, or null when there are none).
 */
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {

    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /**
     * Unlike Flutter's, JSONObject arguments throw ClassCastException here.
     */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        }
        return (T) ((Map<?, ?>) arguments).get(key);
    }
}
