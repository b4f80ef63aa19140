/*
 * Runs a high-accuracy AMap location client and publishes each usable fix as an XML string in
 * Global.aMapLocationInfo. aMapInit must be called once after construction; it creates the client,
 * attaches mLocationListener and starts polling every 2000 ms. The listener formats only fixes
 * that carry a province. On the first such fix it switches the client to
 * Global.locationSleepInterval and sets Global.isSleepLocation, so fast polling lasts only until
 * one full fix arrives.
 */
package pridaren.app.channel;

import android.app.Activity;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import pridaren.app.utils.Global;

public class AMapClient {

    Activity activity;
    /**
     * Both stay null until aMapInit runs; the listener later mutates this same option object when
     * it slows polling.
     */
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient = null;

    public AMapClient(Activity activity) {
        this.activity = activity;
    }

    public void aMapInit() {
        mLocationClient = new AMapLocationClient(activity.getApplicationContext());
        // mLocationListener is already non-null here, because field initializers run before the
        // constructor body, even though it is declared further down.
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // This 2000 ms interval holds only until the first fix that has a province; the listener
        // then swaps in the sleep interval.
        mLocationOption.setInterval(2000);

        mLocationClient.setLocationOption(mLocationOption);
        if(mLocationClient!=null){
            // Stopping and then starting makes the client begin with the option just applied.
            // Calling aMapInit again builds a fresh client and option rather than reusing the old
            // ones.
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }
    }

    //高德地图 定位回调
    AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            System.out.println("onLocationChanged");
            if (amapLocation != null) {
                // Any non-zero error code goes to the else branch, which only logs and leaves
                // Global.aMapLocationInfo as it was.
                if (amapLocation.getErrorCode() == 0) {
                    System.out.println("getLocationType-->>" + amapLocation.getLocationType());
                    System.out.println("getLatitude-->>" + amapLocation.getLatitude());
                    System.out.println("getLongitude-->>" + amapLocation.getLongitude());

                    System.out.println("getProvince-->>" + amapLocation.getProvince());
                    System.out.println("getCity-->>" + amapLocation.getCity());
                    System.out.println("getDistrict-->>" + amapLocation.getDistrict());

                    // A fix with a null or empty province returns here, so the previous XML stays
                    // published and the sleep switch below is not reached.
                    if (amapLocation.getProvince() == null || amapLocation.getProvince().length() == 0) return;
                    // Each value is appended as-is between its tags. LocationStamp is whole
                    // seconds from integer division, for example 12,345 ms gives 12.
                    Global.aMapLocationInfo = new StringBuffer()
                            .append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                            .append("<data>")

                            .append("<result>")
                            .append("success")
                            .append("</result>")

                            .append("<Longitude>")
                            .append(amapLocation.getLongitude())
                            .append("</Longitude>")

                            .append("<Latitude>")
                            .append(amapLocation.getLatitude())
                            .append("</Latitude>")

                            .append("<Province>")
                            .append(amapLocation.getProvince())
                            .append("</Province>")

                            .append("<City>")
                            .append(amapLocation.getCity())
                            .append("</City>")

                            .append("<District>")
                            .append(amapLocation.getDistrict())
                            .append("</District>")

                            .append("<LocationStamp>")
                            .append(String.valueOf(System.currentTimeMillis()/1000))
                            .append("</LocationStamp>")

                            .append("</data>")
                            .toString();
                    System.out.println(Global.aMapLocationInfo);

                    // The built string always contains its header, so the length test passes and
                    // the switch rests on Global.isSleepLocation. The first accepted fix sets the
                    // flag and slows polling, and later fixes skip this block while the flag stays
                    // true.
                    if (Global.aMapLocationInfo.length() > 0
                            && Global.isSleepLocation==false) {
                        Global.isSleepLocation=true;
                        System.out.println("sleepLocation...");

                        // The shared option object is changed, re-applied and the client
                        // restarted, so polling continues at the sleep interval.
                        mLocationOption.setInterval(Global.locationSleepInterval);
                        mLocationClient.setLocationOption(mLocationOption);
                        mLocationClient.stopLocation();
                        mLocationClient.startLocation();
                    }

                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

}
