/*
 * Stand-in for the face-liveness SDK (com.sensetime.*), which no registry serves: the SDK drives
 * the camera and checks a licence file that this project does not have. This screen has neither,
 * so it refuses at once with result code 4, licence file not found.
 */
package com.sensetime.liveness.silent;

import android.app.Activity;
import android.os.Bundle;

public class SilentLivenessActivity extends Activity {

    static final int RESULT_LICENSE_FILE_NOT_FOUND = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_LICENSE_FILE_NOT_FOUND);
        finish();
    }
}
