/*
 * Stand-in for the identity SDK (cn.anicert.*), which no registry serves: its log.
 */
package cn.anicert.common.lib.b;

import android.util.Log;

public final class e {

    public static void b(String tag, String msg) {
        Log.d(tag, msg);
    }
}
