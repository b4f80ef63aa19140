/*
 * Declares a started service that does no work of its own: START_STICKY asks Android to recreate
 * it after its process is killed, and the null binder means clients cannot bind to it.
 */
package pridaren.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The started background service that keeps the app's process, and so its location, running.
 */
public class LocationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
