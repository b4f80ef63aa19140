/*
 * Stand-in for the JPush Android client (cn.jpush.android.*), which no registry serves here: the
 * receiver base class for the push message action. It logs each message it gets.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class JPushMessageReceiver extends BroadcastReceiver {

    /**
     * Only logs; JPush's dispatches to callbacks like onMessage.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("JPushMessageReceiver", "onReceive " + intent.getAction());
    }
}
