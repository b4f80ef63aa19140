/*
 * Feeds made-up location results straight into the AMapClient listener of a real MainActivity and
 * checks how the interval and Global change. A result with an error code or an empty province
 * leaves the 2-second interval and stores no XML, while the first usable one stores XML and moves
 * to locationSleepInterval. An urgent request goes from Dart to Global.urgentControl, AMapThread
 * and then the handler. The test therefore waits for the thread and idles the main looper before
 * checking the 2-second restart and how control mode decides the next interval.
 */
package pridaren.app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import pridaren.app.Dart;
import pridaren.app.MainActivity;
import pridaren.app.utils.Global;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    /** One MainActivity, so one AMapThread, takes every urgent request of this JVM. */
    @Test
    public void fixesAndUrgentLocation() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // aMapClient is private, so reflection reads it to reach the listener and the option.
        Field field = MainActivity.class.getDeclaredField("aMapClient");
        field.setAccessible(true);
        AMapClient client = (AMapClient) field.get(activity);
        assertEquals(2000, client.mLocationOption.getInterval());

        AMapLocation failed = fix("浙江省");
        // A nonzero error code rejects the result even though its province is set.
        failed.setErrorCode(12);
        client.mLocationListener.onLocationChanged(failed);
        client.mLocationListener.onLocationChanged(fix(""));
        assertEquals("", Global.aMapLocationInfo);
        assertEquals(2000, client.mLocationOption.getInterval());

        client.mLocationListener.onLocationChanged(fix("浙江省"));
        // Only the prefix is compared; the text after LocationStamp is not checked.
        assertTrue(Global.aMapLocationInfo.startsWith("<?xml version=\"1.0\" encoding=\"utf-8\"?><data><result>success"
                + "</result><Longitude>120.15</Longitude><Latitude>30.28</Latitude><Province>浙江省</Province>"
                + "<City>杭州市</City><District>西湖区</District><LocationStamp>"));
        assertTrue(Global.isSleepLocation);
        assertEquals(Global.locationSleepInterval, client.mLocationOption.getInterval());

        Dart dart = new Dart(activity);
        dart.call("pridaren.midero.com/location", "urgentLocation");
        awaitUrgentRequest();
        assertEquals(2000, client.mLocationOption.getInterval());
        // What 1 copied isControlLocation, false here, into isSleepLocation, so the next usable
        // result goes back to the sleep interval.
        assertEquals(false, Global.isSleepLocation);
        client.mLocationListener.onLocationChanged(fix("浙江省"));
        assertEquals(Global.locationSleepInterval, client.mLocationOption.getInterval());

        // With control mode on, isSleepLocation stays true after the restart, and the next result
        // keeps the 2000 ms interval.
        dart.call("pridaren.midero.com/location", "urgentLocation", "controlLocation", "1");
        awaitUrgentRequest();
        assertEquals(true, Global.isSleepLocation);
        client.mLocationListener.onLocationChanged(fix("浙江省"));
        assertEquals(2000, client.mLocationOption.getInterval());
    }

    static AMapLocation fix(String province) {
        AMapLocation location = new AMapLocation("gps");
        location.setLongitude(120.15);
        location.setLatitude(30.28);
        location.setProvince(province);
        location.setCity("杭州市");
        location.setDistrict("西湖区");
        return location;
    }

    /** AMapThread takes the request within about a second and posts it to the main thread. */
    static void awaitUrgentRequest() throws InterruptedException {
        // Waits for up to 50 × 100 ms = 5 s for AMapThread, which polls once a second, to clear
        // the flag.
        for (int i = 0; i < 50 && Global.urgentControl; i++) {
            Thread.sleep(100);
        }
        assertEquals(false, Global.urgentControl);
        // The thread sends its message right after clearing the flag, so a short pause lets the
        // message reach the main looper before idle runs it.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
