/*
 * Stand-in for the face-liveness SDK (com.sensetime.*), which no registry serves: keeps the last
 * captured frame (JPEG bytes) and the face's rectangle. Only a test's own call fills it, as the
 * SDK would after a passed check.
 */
package com.sensetime.liveness.silent;

import android.graphics.Rect;

public final class SilentLivenessImageHolder {

    private static byte[] imageData;
    private static Rect faceRect;

    public static void save(byte[] jpeg, Rect face) {
        imageData = jpeg;
        faceRect = face;
    }

    public static byte[] getImageData() {
        return imageData;
    }

    public static Rect getFaceRect() {
        return faceRect;
    }
}
