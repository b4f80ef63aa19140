/*
 * Asks the application context's WifiManager for the current connection and returns whatever MAC
 * string the platform reports for it.
 */
package pridaren.app.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Reads the Wi-Fi MAC address.
 */
public class MacAddress {

    public String getMac(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }
}
