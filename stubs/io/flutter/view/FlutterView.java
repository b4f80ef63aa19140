/*
 * Stand-in for the Flutter engine (io.flutter.*): the view that holds the platform channels'
 * handlers by channel name. The Dart side (the start example, tests) calls a channel by looking
 * its handler up here.
 */
package io.flutter.view;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

/**
 * Unlike Flutter's, a plain View keeping handlers in maps, not a messenger.
 */
public class FlutterView extends View {

    public final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    public final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();

    public FlutterView(Context context) {
        super(context);
    }
}
