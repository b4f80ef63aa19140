/*
 * Plays Flutter's Dart side in JVM tests by reaching into MainActivity's FlutterView, whose
 * methodHandlers and streamHandlers maps hold what the activity registered under each channel
 * name. call builds a MethodCall and runs the handler synchronously with a Reply that records the
 * answer; listen opens a stream with a sink that appends to a list. Both run on the caller's
 * thread, so answers posted elsewhere show up only after the main looper is idled.
 */
package pridaren.app;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Plays the Dart side against MainActivity's FlutterView: calls method channels and listens on
 * event streams, recording what comes back.
 */
public final class Dart {

    /** What a method call answered: "success", "error" or "notImplemented", with its value. */
    public static final class Reply implements MethodChannel.Result {
        public String kind;
        public Object value;

        @Override
        public void success(Object result) {
            kind = "success";
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            kind = "error";
            // Only the code is kept and the message and details are dropped, so tests compare
            // value with the error code, such as the method name.
            value = errorCode;
        }

        @Override
        public void notImplemented() {
            // value keeps whatever it held, which is null on a fresh Reply.
            kind = "notImplemented";
        }

        @Override
        public String toString() {
            // A handler that has not answered yet, or answers later, leaves kind null.
            if (kind == null) {
                return "(no answer)";
            }
            return kind + (value == null ? "" : " " + value);
        }
    }

    private final MainActivity activity;

    public Dart(MainActivity activity) {
        this.activity = activity;
    }

    /** Calls channel's method with arguments given as key, value, key, value... */
    public Reply call(String channel, String method, Object... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        // Pairs are read two at a time: an odd count throws ArrayIndexOutOfBoundsException at the
        // last key, and a non-String key throws ClassCastException. With no pairs the handler gets
        // an empty map, not null.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Reply reply = new Reply();
        // An unregistered channel name gets null from the map, so the call fails with
        // NullPointerException.
        activity.getFlutterView().methodHandlers.get(channel)
                .onMethodCall(new MethodCall(method, arguments), reply);
        return reply;
    }

    /** Listens on a stream; the list collects each event. */
    public List<Object> listen(String stream) {
        final List<Object> events = new ArrayList<>();
        // The listen arguments are null, and only success events end up in the list.
        activity.getFlutterView().streamHandlers.get(stream).onListen(null, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                events.add(event);
            }
        });
        return events;
    }
}
