/*
 * Hosts the Flutter view and wires up the native side. onCreate registers plugins, builds the two
 * identity services, starts AMap location polling and LocationService, and sets up
 * FlutterChannel's event and method channels. It then builds the Handler through MyHandler and
 * hands it to an AMapThread worker. Results that come back to the activity, from the liveness
 * screens and the location permission prompt, reach Dart through the sinks FlutterChannel stores.
 * openCtid is the entry FlutterChannel uses to launch the identity SDK, and the ctid it yields
 * reaches the Handler as message what 4.
 */
package pridaren.app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.anicert.lib_identify.identification.CtidAuthService;
import cn.anicert.lib_open.ui.status.OpenStatusBack;
import cn.anicert.module_ctid_open_third.CtidService;

import pridaren.app.channel.AMapClient;
import pridaren.app.channel.FlutterChannel;
import pridaren.app.channel.MyHandler;
import pridaren.app.service.LocationService;
import pridaren.app.thread.AMapThread;

import io.flutter.app.FlutterActivity;
import io.flutter.plugins.GeneratedPluginRegistrant;

public final class MainActivity extends FlutterActivity {

    FlutterChannel flutterChannel;
    Handler handler;
    CtidAuthService authService;
    CtidService ctidService;
    AMapClient aMapClient;

//     高德地图定位
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GeneratedPluginRegistrant.registerWith(this);

        authService = new CtidAuthService(this);
        ctidService = new CtidService();

        aMapClient=new AMapClient(this);
        aMapClient.aMapInit();

        Intent intent = new Intent(MainActivity.this, LocationService.class);
        startService(intent);

        // The channels are created from the FlutterView before the Handler is built, because
        // MyHandler.initHandler takes this FlutterChannel as input.
        flutterChannel = new FlutterChannel(this, handler, authService, ctidService);
        flutterChannel.initEventChannel(getFlutterView());
        flutterChannel.initMethodChannel(getFlutterView());

        MyHandler myHandler = new MyHandler();

        // This is the Handler that openCtid posts to; it is also the one given to AMapThread.
        handler = myHandler.initHandler(flutterChannel, aMapClient);

        AMapThread aMapThread = new AMapThread(handler);
        // AMapThread runs on its own thread and stops when onDestroy kills the process.
        new Thread(aMapThread).start();
    }

    /**
     * 实时体验—返回结果 响应
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 10 and 11 are the ones FlutterChannel uses for startLiveness and changeUserPhoto.
        // resultCode is not checked, so any result that carries data is forwarded. Null data, or a
        // sink Dart has not yet listened on, drops the result.
        switch (requestCode) {
            //实时体验
            case 10:
                if (data != null) {
                    String result = data.getStringExtra("response");
                    if (flutterChannel.register_event != null) {
                        flutterChannel.register_event.success(result);
                    }
                }
                break;
            case 11:
                if (data != null) {
                    String result = data.getStringExtra("response");
                    if (flutterChannel.change_photo_event != null) {
                        flutterChannel.change_photo_event.success(result);
                    }
                }
                break;
        }
    }


    /**
     * app权限申请结果 响应
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array returns before any request code is matched.
        if (grantResults == null || grantResults.length == 0) {
            System.out.println("grantResults is null");
            return;
        }
        // Only code 14, which FlutterChannel's locationPermission call uses, is handled; codes 1
        // and 13 from its other requests pass through with no action.
        switch (requestCode) {
            case 14: {
                // Only the first entry is checked, which is ACCESS_FINE_LOCATION in the code-14
                // request.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    System.out.println("禁用定位权限不能扫码上网");
                    // Before Dart listens on listenPermission this sink is null, and the refusal
                    // is dropped.
                    if (flutterChannel.permission_data_event != null) {
                        flutterChannel.permission_data_event.success("LOCATION_REFUSE");
                    }
                }
            }
            break;
        }
    }


//  打开可信身份认证SDK
    public void openCtid(String organizeID, String appID, boolean isDownload, boolean isTest){
        CtidService.OpenParams openParams = new CtidService.OpenParams();
        openParams.activity = this;
        openParams.organizeID = organizeID;
        openParams.appID = appID;
        openParams.isDownload=isDownload;
        openParams.isTest=isTest;
        // The status callback is replaced on every call, and openStatus codes are only printed.
        ctidService.setOpenStatusBack(new OpenStatusBack() {
            @Override
            public void openStatus(int i) {
                System.out.println("openStatus==>"+i);
            }

            @Override
            public void obtainCtid(final String ctid, final String pid) {
                // obtainCtid is moved onto the UI thread before posting; the ctid goes out as
                // message what 4, and pid is only printed.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("ctid==>"+ctid+" "+"pid==>"+pid);
                        Message msg = Message.obtain();
                        msg.what = 4;
                        msg.obj = ctid;
                        handler.sendMessage(msg);
                    }
                });
            }
        });
        ctidService.open(openParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //将进程杀死
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
