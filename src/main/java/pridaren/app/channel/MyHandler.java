/*
 * Builds the main-thread handler that turns numbered messages into work: what 1 puts the location
 * client back on a 2-second cycle, and what 2 and what 4 forward msg.obj to the matching Dart
 * event sink. initHandler must run after the FlutterChannel exists, because it stores the handler
 * on that channel. Senders such as AMapThread post from other threads, so both the restart and
 * every sink call run on the main looper.
 */
package pridaren.app.channel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import pridaren.app.utils.Global;

/**
 * Main-thread handler: what 1 restarts AMap location at 2000 ms (urgent location), what 2 sends
 * getAuthCode's value on the authdata stream, what 4 openCtid's ctid on the listen/openctid stream.
 */
public class MyHandler {

    public Handler initHandler(final FlutterChannel flutterChannel, final AMapClient aMapClient) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any other what value is ignored without error.
                switch (msg.what) {
                    case 1:
                        // In control mode the flag stays true, so AMapClient keeps the 2 s
                        // interval; otherwise its next fix switches back to the sleep interval.
                        Global.isSleepLocation = Global.isControlLocation;
                        aMapClient.mLocationOption.setInterval(2000);
                        aMapClient.mLocationClient.setLocationOption(aMapClient.mLocationOption);
                        // Stopping and then starting restarts the client with the option set just
                        // above.
                        aMapClient.mLocationClient.stopLocation();
                        aMapClient.mLocationClient.startLocation();
                        break;
                    case 2:
                        // A null sink means Dart is not listening yet, and the value is dropped
                        // rather than queued.
                        if (flutterChannel.auth_data_event != null) {
                            flutterChannel.auth_data_event.success(msg.obj);
                        }
                        break;
                    case 4:
                        if (flutterChannel.openctid_data_event != null) {
                            flutterChannel.openctid_data_event.success(msg.obj);
                        }
                        break;
                }
            }
        };
        // MainActivity builds the channel before this handler, so it is handed on here.
        flutterChannel.handler = handler;
        return handler;
    }
}
