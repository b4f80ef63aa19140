/*
 * Tests MainActivity's channel wiring end to end under Robolectric, using Dart to call each method
 * channel and listen on each stream. Each test builds a fresh activity and then checks replies,
 * requested permissions and their request codes, values left in Global, log output, and started
 * activities or services. Background work is awaited by idling the main looper. Liveness results
 * are replayed through receiveResult so the register and changephoto streams receive them. Global
 * is static, so its values carry over between tests in one JVM.
 */
package pridaren.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.util.Base64;

import com.midero.silentliveness.LiveMainActivity;
import com.sensetime.liveness.silent.SilentLivenessActivity;
import com.sensetime.liveness.silent.SilentLivenessImageHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import io.flutter.view.FlutterView;
import pridaren.app.service.LocationService;
import pridaren.app.utils.Global;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * These are the method channel names exactly as registered; a mismatch shows up as a
     * NullPointerException inside Dart.call.
     */
    static final String PERMISSION = "pridaren.midero.com/permission";
    static final String LOCATION = "pridaren.midero.com/location";
    static final String DEVICE = "pridaren.midero.com/deviceinfo";
    static final String OPEN_CTID = "pridaren.midero.com/openctid";
    static final String INIT = "pridaren.midero.com/init";
    static final String CTID = "ctid.midero.com/ctid";

    MainActivity activity;
    Dart dart;

    @Before
    public void start() {
        // setup runs create, start and resume, which registers the channels before any test body
        // runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = new Dart(activity);
    }

    @Test
    public void startRegistersChannelsAndStartsLocationService() {
        FlutterView view = activity.getFlutterView();
        // Both sides are compared as sorted sets, so order does not matter, but an extra or
        // missing channel fails.
        assertEquals(new TreeSet<>(Arrays.asList(CTID, DEVICE, INIT, LOCATION, OPEN_CTID, PERMISSION)),
                new TreeSet<>(view.methodHandlers.keySet()));
        assertEquals(new TreeSet<>(Arrays.asList("pridaren.midero.com/authdata", "pridaren.midero.com/changephoto",
                "pridaren.midero.com/listen/openctid", "pridaren.midero.com/listenPermission",
                "pridaren.midero.com/register")), new TreeSet<>(view.streamHandlers.keySet()));
        // The AMap SDK may start its own APSService first.
        List<String> services = new java.util.ArrayList<>();
        // Drains every started service, because the location service need not be the first one.
        for (Intent service; (service = shadowOf(activity).getNextStartedService()) != null; ) {
            services.add(service.getComponent().getClassName());
        }
        // The collected list is the failure message, so a failure shows what started instead.
        assertTrue(services.toString(), services.contains(LocationService.class.getName()));
    }

    @Test
    public void permissionChannelAsksAndReportsLocationRefusal() {
        // A refusal before Dart listens goes nowhere.
        activity.onRequestPermissionsResult(14, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Listening starts only now, so the earlier refusal must not show up in events.
        List<Object> events = dart.listen("pridaren.midero.com/listenPermission");
        // The reply is ok at once; the user's answer to the permission request arrives separately.
        assertEquals("ok", dart.call(PERMISSION, "smsPermission").value);
        ShadowActivity.PermissionsRequest sms = shadowOf(activity).getLastRequestedPermission();
        // The SMS request uses code 1, while the location request uses 14, the code whose refusal
        // is reported.
        assertEquals(1, sms.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS,
                Manifest.permission.READ_SMS}, sms.requestedPermissions);

        assertEquals("ok", dart.call(PERMISSION, "locationPermission").value);
        ShadowActivity.PermissionsRequest location = shadowOf(activity).getLastRequestedPermission();
        assertEquals(14, location.requestCode);
        // Granting both permissions sends no event.
        activity.onRequestPermissionsResult(14, location.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Collections.emptyList(), events);
        // Denying both sends exactly one LOCATION_REFUSE.
        activity.onRequestPermissionsResult(14, location.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(Collections.singletonList("LOCATION_REFUSE"), events);
    }

    @Test
    public void locationChannelSetsGlobalAndPush() {
        // controlLocation "1" turns control mode on, and the next call without the argument turns
        // it off again.
        assertEquals("ok", dart.call(LOCATION, "urgentLocation", "controlLocation", "1").value);
        assertTrue(Global.isControlLocation);
        dart.call(LOCATION, "urgentLocation");
        assertEquals(false, Global.isControlLocation);

        assertEquals("ok", dart.call(LOCATION, "flutterReceivedLocation").value);
        assertTrue(Global.flutterIsReceivedLocation);
        assertEquals("ok", dart.call(LOCATION, "setUserID", "userID", "u-7").value);
        assertEquals("u-7", Global.userID);
        assertEquals("ok", dart.call(LOCATION, "setGpsDeviceID", "gpsDeviceID", "gps-1").value);
        // A call without gpsDeviceID still answers ok and keeps the earlier value gps-1.
        assertEquals("ok", dart.call(LOCATION, "setGpsDeviceID").value);
        assertEquals("gps-1", Global.gpsDeviceID);

        // init reads the user id set above, so setUserID must come first for the alias to be u-7.
        dart.call(INIT, "init");
        // The calls logged under the JPushInterface tag must appear in exactly this order: alias
        // with sequence 1, debug mode, then init with the package name.
        assertEquals(Arrays.asList("setAlias u-7 sequence 1", "setDebugMode true", "init pridaren.app"),
                pushLog());
        // The manifest must route the push message action for this package to PushReceiver.
        List<ResolveInfo> receivers = activity.getPackageManager().queryBroadcastReceivers(
                new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage("pridaren.app"), 0);
        assertEquals(PushReceiver.class.getName(), receivers.get(0).activityInfo.name);
    }

    @Test
    public void deviceInfoChannel() {
        // The answer is Base64 of MODEL&BRAND&RELEASE, checked by decoding and comparing with the
        // Build values.
        String info = (String) dart.call(DEVICE, "getDeviceInfo").value;
        assertEquals(Build.MODEL + "&" + Build.BRAND + "&" + Build.VERSION.RELEASE,
                new String(Base64.decode(info, Base64.NO_WRAP)));
        assertEquals("notImplemented", dart.call(DEVICE, "getSomething").kind);

        // Without the permissions, the call answers applyPhoneState and requests phone state and
        // camera with code 1 instead of returning data.
        assertEquals("applyPhoneState", dart.call(DEVICE, "getTelephone").value);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA},
                request.requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA);
        String telephone = (String) dart.call(DEVICE, "getTelephone").value;
        // Once granted, the answer has three comma-separated parts; the -1 limit keeps empty
        // parts, so "a,,c" still counts as 3.
        assertEquals(3, telephone.split(",", -1).length);
    }

    @Test
    public void openCtidAsksForCameraThenSendsCtid() {
        List<Object> ctids = dart.listen("pridaren.midero.com/listen/openctid");
        // Without camera permission, openctid still answers ok but only asks for the camera with
        // code 13, and no ctid is sent.
        assertEquals("ok", dart.call(OPEN_CTID, "openctid").value);
        assertEquals(13, shadowOf(activity).getLastRequestedPermission().requestCode);
        idle();
        assertEquals(Collections.emptyList(), ctids);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With the camera granted, the same call sends one non-empty ctid, which is posted to the
        // main looper and arrives only after idle.
        dart.call(OPEN_CTID, "openctid");
        idle();
        assertEquals(1, ctids.size());
        assertTrue(((String) ctids.get(0)).length() > 0);
    }

    @Test
    public void ctidChannel() throws InterruptedException {
        // getApplyData answers non-empty text without any arguments.
        assertTrue(((String) dart.call(CTID, "getApplyData").value).length() > 0);
        Dart.Reply authID = dart.call(CTID, "getAuthID", "randomNumber", "42", "ctid", "CTID-1");
        assertEquals("success", authID.kind);
        assertTrue(((String) authID.value).length() > 0);
        // The auth id must not appear in any log line.
        assertNotLogged((String) authID.value);
        // Without ctid the call fails, with the method name as the error code.
        Dart.Reply noCtid = dart.call(CTID, "getAuthID", "randomNumber", "42");
        assertEquals("error", noCtid.kind);
        assertEquals("getAuthID", noCtid.value);
        assertEquals("notImplemented", dart.call(CTID, "unknown").kind);

        List<Object> authData = dart.listen("pridaren.midero.com/authdata");
        // getAuthCode answers on the authdata stream from background work, so the loop polls for
        // up to 50 × 100 ms = 5 s and idles the looper each time.
        dart.call(CTID, "getAuthCode", "randomNumber2", "99");
        for (int i = 0; i < 50 && authData.isEmpty(); i++) {
            Thread.sleep(100);
            idle();
        }
        // Exactly one value must arrive, and it must not appear in any log.
        assertEquals(1, authData.size());
        assertNotLogged((String) authData.get(0));

        // qrWidth, not width, sets the decoded PNG's width: 160 here, although width is 300.0.
        String png = (String) dart.call(CTID, "createQRCodeImage", "inputStream", "https://example.org/a",
                "width", 300.0, "qrWidth", 160).value;
        byte[] bytes = Base64.decode(png, Base64.NO_WRAP);
        Bitmap qr = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(160, qr.getWidth());
    }

    @Test
    public void livenessResultsGoToTheirStreams() throws Exception {
        // Both streams are listened to before any result comes back, or their values would be
        // dropped.
        List<Object> register = dart.listen("pridaren.midero.com/register");
        List<Object> changePhoto = dart.listen("pridaren.midero.com/changephoto");

        dart.call(CTID, "changeUserPhoto");
        ShadowActivity.IntentForResult change = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11, change.requestCode);
        assertEquals("2", change.intent.getStringExtra("flag"));
        // The result code passed is 11 as well, and the response extra must reach changephoto
        // unchanged.
        shadowOf(activity).receiveResult(change.intent, 11, new Intent().putExtra("response", "face-2"));
        assertEquals(Collections.singletonList("face-2"), changePhoto);

        dart.call(CTID, "startLiveness");
        ShadowActivity.IntentForResult start = shadowOf(activity).getNextStartedActivityForResult();
        // startLiveness uses request code 10 and targets LiveMainActivity.
        assertEquals(10, start.requestCode);
        assertEquals(LiveMainActivity.class.getName(), start.intent.getComponent().getClassName());

        // The liveness SDK has passed its check and keeps the frame and the face.
        BufferedImage frame = new BufferedImage(180, 260, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(frame, "jpg", jpeg);
        // Saves a 180 by 260 black JPEG with a face rectangle from (10,120) to (200,300); the
        // rectangle reaches past the frame's right and bottom edges.
        SilentLivenessImageHolder.save(jpeg.toByteArray(), new Rect(10, 120, 200, 300));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LiveMainActivity live = Robolectric.buildActivity(LiveMainActivity.class, start.intent).setup().get();
        live.findViewById(R.id.btn_start).performClick();
        Intent sdk = shadowOf(live).getNextStartedActivity();
        assertEquals(SilentLivenessActivity.class.getName(), sdk.getComponent().getClassName());
        // RESULT_OK from the SDK makes the page finish with result code 10 and the Base64 JPEG of
        // the face in response.
        shadowOf(live).receiveResult(sdk, Activity.RESULT_OK, new Intent());
        idle();
        assertTrue(live.isFinishing());
        assertEquals(10, shadowOf(live).getResultCode());
        String response = shadowOf(live).getResultIntent().getStringExtra("response");
        byte[] face = Base64.decode(response, Base64.NO_WRAP);
        // The crop is clipped to the frame: the right edge at 200 exceeds the width of 180, so the
        // width is 180 − 10 = 170.
        assertEquals(170, BitmapFactory.decodeByteArray(face, 0, face.length).getWidth());

        // Passing the page's result on with code 10 delivers the same response string to register.
        shadowOf(activity).receiveResult(start.intent, 10, shadowOf(live).getResultIntent());
        assertEquals(Collections.singletonList(response), register);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertNotLogged(String secret) {
        // Scans every line ShadowLog has captured so far, and a failure reports the tag of the
        // offending line.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.tag, String.valueOf(item.msg).contains(secret));
        }
    }

    static List<String> pushLog() {
        List<String> messages = new java.util.ArrayList<>();
        // Collects only messages under the JPushInterface tag, in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPushInterface")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
