/*
 * Stand-in for the Flutter engine (io.flutter.*), which no registry serves here: an Activity that
 * shows a FlutterView on which the app registers its platform channels.
 */
package io.flutter.app;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.view.FlutterView;

/**
 * Unlike Flutter's, this activity starts no engine and runs no Dart.
 */
public class FlutterActivity extends Activity {

    private FlutterView flutterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterView = new FlutterView(this);
        setContentView(flutterView);
    }

    public FlutterView getFlutterView() {
        return flutterView;
    }
}
