/*
 * Drives LiveMainActivity, the start page of the liveness check, under Robolectric. Each test
 * clicks the start button, catches the activity that the click launches, feeds a result code back,
 * and then reads the error text, the button label or the toast. returnResult replays Android's
 * order of pause, stop, result and resume, so the page handles results as it would on a device.
 * Camera and storage are granted before clicks that must launch the check; without them the click
 * requests permissions instead.
 */
package com.midero.silentliveness;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import pridaren.app.R;

@RunWith(RobolectricTestRunner.class)
public class LiveMainActivityTest {

    ActivityController<LiveMainActivity> controller;
    LiveMainActivity live;

    @Before
    public void start() {
        // setup takes the activity through create, start and resume, with flag 1 in its intent.
        controller = Robolectric.buildActivity(LiveMainActivity.class, new Intent().putExtra("flag", "1")).setup();
        live = controller.get();
    }

    @Test
    public void startPageShowsMessageForResultCode() {
        // No error is shown before any result has come back.
        assertEquals(View.GONE, error().getVisibility());
        assertEquals(live.getString(R.string.app_title, "stand-in 1.0"),
                ((TextView) live.findViewById(R.id.title)).getText().toString());

        returnFromSdk(Activity.RESULT_CANCELED);
        assertEquals(View.VISIBLE, error().getVisibility());
        assertEquals(live.getString(R.string.txt_error_canceled), error().getText().toString());
        assertEquals(live.getString(R.string.txt_start_detect), button().getText().toString());

        // 17 shows the licence message, and 19 then hides the error view again; only this mapping
        // of codes to messages is checked.
        returnFromSdk(17);
        assertEquals(live.getString(R.string.txt_error_license), error().getText().toString());

        returnFromSdk(19);
        assertEquals(View.GONE, error().getVisibility());

        // After a success, the button offers another check instead of the first start.
        returnFromSdk(Activity.RESULT_OK);
        assertEquals(live.getString(R.string.txt_detect_again), button().getText().toString());
    }

    @Test
    public void sdkWithoutLicenceRefuses() {
        shadowOf(live.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        button().performClick();
        Intent sdk = shadowOf(live).getNextStartedActivity();
        // The SDK screen is built from the launched intent; without a licence it finishes during
        // setup, and its result code and intent are passed back unchanged.
        Activity refused = Robolectric.buildActivity(
                com.sensetime.liveness.silent.SilentLivenessActivity.class, sdk).setup().get();
        assertEquals(true, refused.isFinishing());
        returnResult(sdk, shadowOf(refused).getResultCode(), shadowOf(refused).getResultIntent());
        assertEquals(live.getString(R.string.txt_error_license_not_found), error().getText().toString());
    }

    @Test
    public void refusedCameraShowsToast() {
        button().performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(live).getLastRequestedPermission();
        // Every requested permission is denied, whatever the count, so the test does not depend on
        // which ones the page asks for.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        live.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // The toast is posted to the main looper, so it appears only after idle.
        idle();
        assertEquals(live.getString(R.string.txt_error_permission), ShadowToast.getTextOfLatestToast());
    }

    /** The liveness screen returns resultCode, with the button's click launching it. */
    void returnFromSdk(int resultCode) {
        shadowOf(live.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        button().performClick();
        returnResult(shadowOf(live).getNextStartedActivity(), resultCode, null);
    }

    /** As Android does: the screen below pauses and stops, gets the result, then resumes. */
    void returnResult(Intent started, int resultCode, Intent data) {
        // The page must be stopped before it receives the result, or its handler would run in a
        // state Android never produces.
        controller.pause().stop();
        shadowOf(live).receiveResult(started, resultCode, data);
        controller.restart().resume();
        // Runs anything posted during resume before the assertions read the views.
        idle();
    }

    TextView error() {
        return live.findViewById(R.id.txt_error);
    }

    TextView button() {
        return live.findViewById(R.id.btn_start);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
