/*
 * Polls Global.urgentControl once a second on a background thread; when the flag is set, it clears
 * it and sends what 1, so the location restart runs on the handler's thread.
 */
package pridaren.app.thread;

import android.os.Handler;

import pridaren.app.utils.Global;

/**
 * Checks about once a second for an urgent location request from Dart and hands it to the
 * handler as what 1.
 */
public class AMapThread implements Runnable {

    private final Handler handler;

    public AMapThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        while (true) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt is the only way out of the loop.
                return;
            }
            if (Global.urgentControl) {
                // The flag is cleared before sending, so several requests within one second
                // collapse into one message.
                Global.urgentControl = false;
                handler.sendEmptyMessage(1);
            }
        }
    }
}
