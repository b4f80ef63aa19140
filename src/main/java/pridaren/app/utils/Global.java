/*
 * Static volatile fields let the Dart channel code, the location listener, the handler and the
 * background thread see each other's latest writes without locks.
 */
package pridaren.app.utils;

/**
 * State shared by the channels, AMapClient, the handler and AMapThread.
 */
public class Global {

    // Set by Dart's urgentLocation; AMapThread clears it and asks the handler for a fast fix.
    public static volatile boolean urgentControl = false;
    // Control mode (controlLocation "1"): fixes keep coming every 2 s.
    public static volatile boolean isControlLocation = false;
    /**
     * Set by Dart's flutterReceivedLocation call, as MainActivityTest shows.
     */
    public static volatile boolean flutterIsReceivedLocation = false;
    // True once AMapClient has switched to locationSleepInterval.
    public static volatile boolean isSleepLocation = false;

    /**
     * Empty until Dart calls setUserID; MainActivityTest shows that init then uses it as the push
     * alias.
     */
    public static volatile String userID = "";
    public static volatile String gpsDeviceID = "";
    // The last fix with a province, as XML.
    public static volatile String aMapLocationInfo = "";

    // Location interval after the first usable fix, in ms.
    public static long locationSleepInterval = 60 * 1000;
}
