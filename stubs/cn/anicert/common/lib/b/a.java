/*
 * Stand-in for the identity SDK (cn.anicert.*), which no registry serves: device facts from
 * android.os.Build and the request time stamp.
 */
package cn.anicert.common.lib.b;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public final class a {

    /** A device id derived from the build's fingerprint. */
    public static String a() {
        return UUID.nameUUIDFromBytes((Build.FINGERPRINT + Build.BOARD + Build.DEVICE)
                .getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static String b() {
        return Build.MODEL;
    }

    public static String c() {
        return Build.BRAND;
    }

    /** The first n characters of the current time as yyyyMMddHHmmssSSS. */
    public static char[] b(int n) {
        String now = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        return now.substring(0, n).toCharArray();
    }
}
