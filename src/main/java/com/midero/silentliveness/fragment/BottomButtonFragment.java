/*
 * Shows the start/retry button. On Android 6.0 and later, a click checks storage-write and camera
 * permissions, requests any that are missing, and launches the liveness activity once all are
 * granted. The activity is started through the host activity, so its result arrives in the host's
 * onActivityResult, not here. The button is disabled at launch and re-enabled on each resume, with
 * its label chosen from EXTRA_STATE.
 */
package com.midero.silentliveness.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;


import com.midero.silentliveness.LiveMainActivity;
import com.sensetime.liveness.silent.SilentLivenessActivity;

import pridaren.app.R;

import java.util.ArrayList;
import java.util.List;

public class BottomButtonFragment extends AbstractFragment {

    /**
     * Request code used to recognise this fragment's own permission callback in
     * onRequestPermissionsResult.
     */
    private final static int REQUEST_PERMISSION = 0;

    public final static String EXTRA_STATE = "extra_state";

    private TextView mButtonView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_button, container, false);

        mButtonView = view.findViewById(R.id.btn_start);
        mButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permissions exist from API 23. Below that they are granted at install,
                // so the activity launches directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The list stays null when nothing is missing, and that null is the signal to
                    // launch at once.
                    List<String> requestPermissions = null;
                    if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions = new ArrayList<>();
                        requestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }

                    if (getActivity().checkSelfPermission(Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (requestPermissions == null) {
                            requestPermissions = new ArrayList<>();
                        }
                        requestPermissions.add(Manifest.permission.CAMERA);
                    }

                    if (requestPermissions == null) {
                        startLivenessActivity();
                    } else {
                        String[] permissions = new String[requestPermissions.size()];
                        requestPermissions.toArray(permissions);
                        // The fragment's requestPermissions sends the answer to this fragment's
                        // onRequestPermissionsResult with REQUEST_PERMISSION.
                        requestPermissions(permissions, REQUEST_PERMISSION);
                    }
                } else {
                    startLivenessActivity();
                }
            }
        });

        // 设置版权信息
        TextView txtCopyRight = view.findViewById(R.id.txt_copyright);
        txtCopyRight.setText(getResources().getString(R.string.txt_copyright));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        int state = LiveMainActivity.STATE_START;
        if (getArguments() != null) {
            state = getArguments().getInt(EXTRA_STATE, LiveMainActivity.STATE_START);
        }
        // Any state other than STATE_START gets the retry label. For example, STATE_RESULT (1)
        // shows txt_detect_again.
        mButtonView.setText(state == LiveMainActivity.STATE_START ?
                R.string.txt_start_detect : R.string.txt_detect_again);
        mButtonView.setEnabled(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Callbacks with other request codes are ignored.
        if (requestCode == REQUEST_PERMISSION) {
            // Every requested permission must be granted; an empty grantResults means the request
            // was interrupted, and it counts as denied.
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                granted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                startLivenessActivity();
            } else {
                Toast.makeText(getActivity(), R.string.txt_error_permission, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void startLivenessActivity() {
        Intent intent = new Intent(getActivity(), SilentLivenessActivity.class);
        // Started from the host activity with request code 0. The host routes only on resultCode.
        getActivity().startActivityForResult(intent, 0);
        // Disabling prevents a second launch while the liveness screen is open; onResume
        // re-enables the button.
        mButtonView.setEnabled(false);
    }
}
