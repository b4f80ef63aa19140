/*
 * Stand-in for the JPush Android client (cn.jpush.android.*), which no registry serves here and
 * which talks to the push servers: it only logs what it was asked.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Only logs; unlike JPush, nothing reaches the push service.
 */
public final class JPushInterface {

    static final String TAG = "JPushInterface";

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "setDebugMode " + debug);
    }

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Log.i(TAG, "setAlias " + alias + " sequence " + sequence);
    }
}
