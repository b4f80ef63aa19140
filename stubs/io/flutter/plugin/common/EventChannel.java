/*
 * Stand-in for the Flutter engine (io.flutter.*): a named event channel whose stream handler is
 * kept on the FlutterView.
 */
package io.flutter.plugin.common;

import io.flutter.view.FlutterView;

public class EventChannel {

    private final FlutterView view;
    private final String name;

    public EventChannel(FlutterView view, String name) {
        this.view = view;
        this.name = name;
    }

    /**
     * Unlike Flutter, a null handler is stored rather than unregistered.
     */
    public void setStreamHandler(StreamHandler handler) {
        view.streamHandlers.put(name, handler);
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);
    }
}
