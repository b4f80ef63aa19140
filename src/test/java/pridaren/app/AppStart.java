/*
 * Runs the app's startup as a printed walk-through rather than a set of assertions. MainActivity
 * is launched, every registered event stream is listened to first, and then channel calls are made
 * in order with each reply printed. Listening comes first because a sink that is still null drops
 * its events. The last step waits and drains the main looper, so events posted from background
 * work reach their lists before they are printed.
 */
package pridaren.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The start (README): Robolectric, the Android host here, launches MainActivity, and this class
 * plays the Dart side: it listens on the five event streams, makes a few channel calls and prints
 * each reply and event.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Camera is granted first, so openctid goes on to send a ctid instead of only asking for
        // the permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Dart dart = new Dart(activity);
        // TreeMap keeps the streams sorted, so the final printout has a stable order.
        Map<String, List<Object>> streams = new TreeMap<>();
        for (String stream : activity.getFlutterView().streamHandlers.keySet()) {
            streams.put(stream, dart.listen(stream));
        }

        print("deviceinfo getDeviceInfo", dart.call("pridaren.midero.com/deviceinfo", "getDeviceInfo"));
        print("location setUserID", dart.call("pridaren.midero.com/location", "setUserID", "userID", "user-1"));
        print("ctid getApplyData", dart.call("ctid.midero.com/ctid", "getApplyData"));
        print("ctid getAuthID", dart.call("ctid.midero.com/ctid", "getAuthID", "randomNumber", "1234", "ctid", "demo-ctid"));
        // qrWidth sets the pixel width of the PNG, as MainActivityTest checks with 160.
        Dart.Reply qr = dart.call("ctid.midero.com/ctid", "createQRCodeImage",
                "inputStream", "pridaren demo", "width", 300.0, "qrWidth", 200);
        // Only the length and the first 40 characters are printed, because the full Base64 PNG
        // would flood the output.
        print("ctid createQRCodeImage (Base64 PNG, " + ((String) qr.value).length() + " chars)",
                ((String) qr.value).substring(0, 40) + "...");
        print("openctid openctid", dart.call("pridaren.midero.com/openctid", "openctid"));
        // Its answer arrives later on the authdata stream, so the direct reply is not printed.
        dart.call("ctid.midero.com/ctid", "getAuthCode", "randomNumber2", "5678");
        print("ctid startLiveness", dart.call("ctid.midero.com/ctid", "startLiveness"));
        // startLiveness only starts an activity for result, so its intent and request code are
        // read from the shadow.
        ShadowActivity.IntentForResult live = shadowOf(activity).getNextStartedActivityForResult();
        print("  started " + live.intent.getComponent().getShortClassName(),
                "flag " + live.intent.getStringExtra("flag") + ", request code " + live.requestCode);

        // Gives background work half a second to post its messages before idle runs them.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        for (Map.Entry<String, List<Object>> stream : streams.entrySet()) {
            print("event stream " + stream.getKey(), stream.getValue());
        }
    }

    static void print(String what, Object reply) {
        System.out.println("[dart] " + what + " -> " + reply);
    }
}
