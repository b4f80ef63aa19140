/*
 * Stand-in for the Flutter engine (io.flutter.*): Flutter's tool generates this class from the
 * Dart side's plugins. No Dart plugins are part of this project, so it registers none.
 */
package io.flutter.plugins;

import io.flutter.app.FlutterActivity;

public final class GeneratedPluginRegistrant {

    public static void registerWith(FlutterActivity activity) {
    }
}
