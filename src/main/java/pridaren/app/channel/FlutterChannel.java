/*
 * Bridges Dart and native code through five event channels and six method channels on one
 * FlutterView. initEventChannel stores each Dart listener's sink in a public field. Those sinks
 * are null until Dart listens, and MainActivity reads them to push activity and permission
 * results. initMethodChannel installs handlers that request permissions, set fields in Global and
 * the JPush alias, report device identifiers, start the identity SDK through MainActivity.openCtid
 * and run CtidAuthService operations. Several calls reply "ok" at once or not at all, and their
 * real outcome arrives later through a sink, onActivityResult or the Handler.
 */
package pridaren.app.channel;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import cn.anicert.lib_identify.identification.CtidAuthService;
import cn.anicert.lib_identify.identification.IctidAuthService;
import cn.anicert.lib_identify.third.Result;
import cn.anicert.module_ctid_open_third.CtidService;
import cn.jpush.android.api.JPushInterface;

import com.midero.silentliveness.LiveMainActivity;

import pridaren.app.MainActivity;
import pridaren.app.utils.Global;
import pridaren.app.utils.MacAddress;
import pridaren.app.utils.MyUtils;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.FlutterView;

/**
 * 双向通信
 * 逻辑异步
 * <p>
 * 1. flutter - 调用方法
 * 2. native -无返回值
 * 3. flutter -等待继续第1，或其它
 * 4. native -调用方法
 */
public class FlutterChannel {

    //eventchannel
    private static final String
            PRIDAREN_REGISTER_CHANEL = "pridaren.midero.com/register",
            PRIDAREN_OPEN_CTID_LISTEN = "pridaren.midero.com/listen/openctid",
            PRIDAREN_LISTEN_PERMISSION = "pridaren.midero.com/listenPermission",
            PRIDAREN_CHANGEPHOTO_CHANEL = "pridaren.midero.com/changephoto",
            PRIDAREN_AUTHDATA_CHANEL = "pridaren.midero.com/authdata",


    //methodChannel
    PRIDAREN_PERMISSION_CHANEL = "pridaren.midero.com/permission",
            PRIDAREN_DEVICEINFO_CHANEL="pridaren.midero.com/deviceinfo",
            INIT_CHANEL="pridaren.midero.com/init",

    PRIDAREN_LOCATION_CHANEL = "pridaren.midero.com/location",
            PRIDAREN_OPEN_CTID_CHANEL = "pridaren.midero.com/openctid";

    /**
     * This is the only public channel name; it carries the CtidAuthService calls handled by the
     * switch at the end of initMethodChannel.
     */
    public static final String CTID_CHANEL = "ctid.midero.com/ctid";

    MainActivity activity;
    /**
     * This field keeps the Handler reference exactly as it was passed to the constructor;
     * getAuthCode posts its result to it.
     */
    Handler handler;
    CtidAuthService authService;
    CtidService ctidService;

    /**
     * Each sink is assigned in its channel's onListen and never cleared, since every onCancel is
     * empty. Before Dart first listens, a sink is null, and callers check for that.
     */
    public EventChannel.EventSink register_event;
    public EventChannel.EventSink openctid_data_event;
    public EventChannel.EventSink permission_data_event;
    public EventChannel.EventSink change_photo_event;
    public EventChannel.EventSink auth_data_event;

    /**
     * The constructor only stores references; no channel exists until initEventChannel and
     * initMethodChannel are called with the FlutterView.
     */
    public FlutterChannel(MainActivity activity, Handler handler, CtidAuthService authService, CtidService ctidService) {
        this.activity = activity;
        this.handler = handler;
        this.authService = authService;
        this.ctidService = ctidService;
    }

    /**
     * 初始化EVENTCHANNEL
     *
     * @param flutterView
     */
    public void initEventChannel(FlutterView flutterView) {
        EventChannel eventRegister = new EventChannel(flutterView, PRIDAREN_REGISTER_CHANEL);
        // native -监听flutter -流
        eventRegister.setStreamHandler(
                new EventChannel.StreamHandler() {
                    @Override
                    public void onListen(Object o, EventChannel.EventSink eventSink) {
                        System.out.println("EventChannel:onListen");
                        // MainActivity sends the startLiveness result, request code 10, through
                        // this sink.
                        register_event = eventSink;

                    }

                    @Override
                    public void onCancel(Object o) {

                    }
                }
        );

        EventChannel eventListenPermission = new EventChannel(flutterView, PRIDAREN_LISTEN_PERMISSION);
        eventListenPermission.setStreamHandler(
                new EventChannel.StreamHandler() {
                    @Override
                    public void onListen(Object o, EventChannel.EventSink eventSink) {
                        System.out.println("PRIDAREN_LISTEN_PERMISSIONEventChannel:onListen");
                        // MainActivity sends "LOCATION_REFUSE" here when the code-14 location
                        // request is refused.
                        permission_data_event = eventSink;
                    }

                    @Override
                    public void onCancel(Object o) {

                    }
                }
        );

        EventChannel eventOpenCtid = new EventChannel(flutterView, PRIDAREN_OPEN_CTID_LISTEN);
        eventOpenCtid.setStreamHandler(
                new EventChannel.StreamHandler() {
                    @Override
                    public void onListen(Object o, EventChannel.EventSink eventSink) {
                        System.out.println("EventChannel:onListen");
                        openctid_data_event = eventSink;
                    }
                    @Override
                    public void onCancel(Object o) {

                    }
                }
        );

        EventChannel eventChangePhoto = new EventChannel(flutterView, PRIDAREN_CHANGEPHOTO_CHANEL);
        eventChangePhoto.setStreamHandler(
                new EventChannel.StreamHandler() {
                    @Override
                    public void onListen(Object o, EventChannel.EventSink eventSink) {
                        System.out.println("EventChannel:onListen");
                        // MainActivity sends the changeUserPhoto result, request code 11, through
                        // this sink.
                        change_photo_event = eventSink;
                    }
                    @Override
                    public void onCancel(Object o) {

                    }
                }
        );

        EventChannel eventAuthData = new EventChannel(flutterView, PRIDAREN_AUTHDATA_CHANEL);
        eventAuthData.setStreamHandler(
                new EventChannel.StreamHandler() {
                    @Override
                    public void onListen(Object o, EventChannel.EventSink eventSink) {
                        System.out.println("EventChannel:onListen");
                        auth_data_event = eventSink;
                    }
                    @Override
                    public void onCancel(Object o) {

                    }
                }
        );
    }

    /**
     * 初始化METHOD CHANNEL
     * 监听flutter-调用startLiveness ，使用方法回调onMethodCall call国旗---flutter,
     * result返回结果---native
     */
    public void initMethodChannel(FlutterView flutterView) {

//        * 1. 动态申请权限SMS
        MethodChannel permissionChannel = new MethodChannel(flutterView, PRIDAREN_PERMISSION_CHANEL);
        permissionChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                // Request code 1 has no case in MainActivity.onRequestPermissionsResult. "ok" is
                // returned before the user answers the prompt.
                if (call.method.equals("smsPermission")) {
                    ActivityCompat.requestPermissions(
                            activity, new String[]{Manifest.permission.RECEIVE_SMS,
                                    Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS}, 1
                    );
                    result.success("ok");
                }
                // Code 14 ties this request to MainActivity's refusal report on the
                // listenPermission sink. Method names other than these two get no reply on this
                // channel.
                if (call.method.equals("locationPermission")) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION}, 14);
                    result.success("ok");
                }
            }
        });

        /**
         * set userid，device id
         */
        MethodChannel locationChannel = new MethodChannel(flutterView, PRIDAREN_LOCATION_CHANEL);
        locationChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                // The names are tested with separate ifs, and "ok" is sent after them for every
                // call, unknown names included.
                if (call.method.equals("urgentLocation")) {
                    Global.urgentControl = true;
                    //需要定位的类型，为1时开启管控定位
                    String controlLocation = call.argument("controlLocation");
                    // isControlLocation becomes true only when controlLocation is the string "1";
                    // a missing argument or "0" gives false.
                    if (controlLocation != null && controlLocation.equals("1")) {
                        Global.isControlLocation = true;
                    } else {
                        Global.isControlLocation = false;
                    }

                }
                //已接收定位数据
                if (call.method.equals("flutterReceivedLocation")) {
                    System.out.println("flutter 已接受收定位数据");
                    Global.flutterIsReceivedLocation=true;
                }
                //设置userID
                if(call.method.equals("setUserID")){
                    //接收到UID，设置UID
                     String userID=call.argument("userID");
                    // A null userID leaves both Global.userID and the JPush alias unchanged.
                    if (userID != null) {
                        Global.userID=userID;
                        // The alias is set under sequence number 1.
                        JPushInterface.setAlias(activity.getApplicationContext(), 1, userID);
                    }

                }
                if(call.method.equals("setGpsDeviceID")){
                    //接收到设备号，设置设备号
                    String gpsDeviceID=call.argument("gpsDeviceID");
                    if (gpsDeviceID != null) {
                        Global.gpsDeviceID=gpsDeviceID;
                    }
                }

                result.success("ok");
            }
        });

        //method channel-IMEI，IMSI，mac地址，手机型号
        MethodChannel deviceChannel = new MethodChannel(flutterView, PRIDAREN_DEVICEINFO_CHANEL);
        deviceChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                if (call.method.equals("getTelephone")) {
                    // Device data is returned only when both READ_PHONE_STATE and CAMERA are
                    // granted.
                    if (ActivityCompat.checkSelfPermission(activity.getApplicationContext(),
                            Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(activity.getApplicationContext(),
                                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                        String imei = telephonyManager.getDeviceId();
                        String deviceno=telephonyManager.getSubscriberId();
                        System.out.println("IMEI--->>"+imei);
                        System.out.println("IMSI--->>"+ deviceno);
                        // If the MAC lookup throws, the empty default is kept. With IMEI "A", IMSI
                        // "B" and a failed lookup, the reply is "A,B,". A null identifier appears
                        // as the text "null".
                        String deviceaddress = "";
                        try {
                            MacAddress macAddress = new MacAddress();
                            deviceaddress = macAddress.getMac(activity.getApplicationContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        System.out.println("mac--->>"+deviceaddress);
                        result.success(imei+","+deviceno+","+deviceaddress);
                    } else {
                        // Dart receives "applyPhoneState" instead of data. Request code 1 is not
                        // handled in MainActivity, so the data comes only from a later
                        // getTelephone call.
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA}, 1
                        );
                        result.success("applyPhoneState");
                    }
                }
                else if(call.method.equals("getDeviceInfo")){
                    System.out.println("手机型号:" + Build.MODEL);
                    System.out.println("手机厂商:" + Build.BRAND);
                    System.out.println("系统版本号:"+Build.VERSION.RELEASE);
                    String deviceInfo = new StringBuffer().append(Build.MODEL).append("&").append(Build.BRAND).append("&")
                            .append(Build.VERSION.RELEASE).toString();
                    // The string is fields joined with "&", then Base64 without line breaks. For
                    // example, "A&B&9" becomes "QSZCJjk=".
                    deviceInfo = Base64.encodeToString(deviceInfo.getBytes(), Base64.NO_WRAP);
                    System.out.println("deviceInfo-->>"+deviceInfo);
                    result.success(deviceInfo);
                }
                else {
                    // Any other method name on this channel is reported as not implemented.
                    result.notImplemented();
                }

            }
        });
        //方法通道-调用扫码上网
        MethodChannel openctidChannel = new MethodChannel(flutterView, PRIDAREN_OPEN_CTID_CHANEL);
        openctidChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                if(call.method.equals("openctid")){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //先判断是否有权限。
                        if (activity.checkSelfPermission(Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Code 13 is not handled in MainActivity, and openCtid is not called
                            // on this path; Dart must call openctid again after the grant.
                            activity.requestPermissions(new String[]{Manifest.permission.CAMERA},
                                    13);
                        } else {
                            activity.openCtid("YOUR_ORGANIZE_ID", "YOUR_APP_ID", true, false);

                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        activity.openCtid("YOUR_ORGANIZE_ID", "YOUR_APP_ID", true, false);

                    } else {
                        Toast.makeText(activity.getApplicationContext(),"当前系统版本过低",Toast.LENGTH_LONG).show();
                    }
                }
                // "ok" is sent for every call, including the permission-request path, the
                // too-old-system path and unknown names. The ctid itself comes back through the
                // Handler as message what 4.
                result.success("ok");
            }
        });

        //初始化极光push
        MethodChannel initPushChannel = new MethodChannel(flutterView, INIT_CHANEL);
            initPushChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                @Override
                public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                    if (call.method.equals("init")) {
                        System.out.println("初始化极光推送");
                        // Debug mode is switched on before init. Names other than "init" get no
                        // reply on this channel.
                        JPushInterface.setDebugMode(true);
                        JPushInterface.init(activity);
                        result.success("ok");
                    }
                }
            });
        /**
         * 业务调用-MethodChannel
         */
        MethodChannel methodChannel = new MethodChannel(flutterView, CTID_CHANEL);
        // native -回调flutter -
        methodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                switch (call.method) {

                    case "getApplyData":
                        IctidAuthService.ApplyData applyData = new IctidAuthService.ApplyData(0,
                                "YOUR_ORGANIZE_ID", "YOUR_APP_ID");

                        // applyResult.value is returned whatever the code is; the code is only
                        // logged.
                        Result applyResult = authService.getApplyData(applyData);
                        Log.i("ctcdev", "run: " + applyResult.code + " ");
                        result.success(applyResult.value);
                        break;
                    case "getReqCodeData":
                        String randomCode = call.argument("randomCode");
                        String ctidInfo = call.argument("ctidInfo");
                        Log.i("getReqCodeData-ctidInfo", ctidInfo);
                        IctidAuthService.ReqCodeData reqCodeData = new IctidAuthService.ReqCodeData(ctidInfo,
                                "YOUR_ORGANIZE_ID", "YOUR_APP_ID");
                        // qrCodeData.value is returned without checking its code.
                        Result qrCodeData = authService.getReqQRCodeData(randomCode, reqCodeData);
                        result.success(qrCodeData.value);
                        break;
                    case "getLocalCtid":
                        // The callback's parameter named result shadows the channel result. The
                        // outcome is only logged, and Dart gets no reply for this call.
                        authService.getLocalCtid(new IctidAuthService.OnCallBack<String>() {
                            @Override
                            public void callBack(Result<String> result) {
                                Log.i("ctcdev", "run: " + result.code + " " + result.value);
                            }
                        });
                        break;
                    case "getAuthID":
                        String randomNumber = call.argument("randomNumber");
                        String ctid = call.argument("ctid");
                        IctidAuthService.IdCardData idCardData = new IctidAuthService.IdCardData(0,
                                null, ctid, "YOUR_ORGANIZE_ID", "YOUR_APP_ID");
                        Result idCardDataResult = authService.getAuthIDCardData(randomNumber, idCardData);
                        Log.i("ctcdev", "onNewIntent: " + idCardDataResult.code + " " + idCardDataResult.msg);

                        // Only code 0 returns the value, which is cast to String. Any other code
                        // is reported as error "getAuthID" with message "get fail".
                        if(idCardDataResult.code==0){
                            Log.e("ctcdev",((String) idCardDataResult.value).length()+"");
                            System.out.println("------------" + MyUtils.isBase64((String) idCardDataResult.value));

                            result.success(idCardDataResult.value);
                        }else {
                            result.error("getAuthID", "get fail", null);
                        }


                        break;
                    case "getAuthCode":
                        String randomNumber2 = call.argument("randomNumber2");

                        // getAuthCodeData runs on a worker thread. Only code 0 sends its value, as
                        // handler message what 2, not through result; it is cast to String.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Result authCodeData = authService.getAuthCodeData(randomNumber2,1);
                                Log.i("ctcdev", "run: " + authCodeData.code + " ");
                                if (authCodeData.code != 0) {
                                    return;
                                }
                                Log.i("ctcdev", "run: " + ((String) authCodeData.value).length() + " ");

                                Message msg = Message.obtain();
                                msg.what = 2;
                                msg.obj = authCodeData.value;
                                handler.sendMessage(msg);
                            }
                        }).start();

                        break;

                    case "createQRCodeImage":
                        String inputStream = call.argument("inputStream");

                        System.out.println("inputStream->>"+inputStream);
                        // width arrives as a double and is narrowed to float for the SDK; qrWidth
                        // is read as an int.
                        double width = call.argument("width");
                        int qrWidth = call.argument("qrWidth");

                        System.out.println("width->>"+width);
                        System.out.println("qrWidth->>"+qrWidth);
                        // A separate CtidAuthService is built for each call here instead of using
                        // the shared authService.
                        CtidAuthService qrAuthService = new CtidAuthService(activity);
                        Result qrCodeResult = qrAuthService.createQRCodeImage(inputStream, (float) width, qrWidth);

                        Log.e("main------------result1", qrCodeResult.code + "");
                        Log.e("main------------result1", qrCodeResult.msg + "");

                        // A non-zero code sends the SDK message as the error text; return ends the
                        // handler just as break would.
                        if (qrCodeResult.code != 0) {
                            result.error("createQRCodeImage", qrCodeResult.msg, null);
                            return;
                        }
                        // The Bitmap value is passed to MyUtils.bitmapToPngBase64, and its string
                        // is the reply.
                        String qr_code = MyUtils.bitmapToPngBase64((Bitmap) qrCodeResult.value);
                        result.success(qr_code);
                        break;
                    /**
                     * 实时体验
                     */
                    case "startLiveness":
                        Intent intent = new Intent(activity, LiveMainActivity.class);
                        intent.putExtra("flag","1");
                        // Flag "1" with request code 10 makes MainActivity forward the "response"
                        // extra to register_event. The method call itself gets no reply.
                        activity.startActivityForResult(intent, 10);

                        break;
                    case "changeUserPhoto":
                        // This reuses the intent variable declared in the previous case, since all
                        // cases share one switch scope. Flag "2" with code 11 routes the result to
                        // change_photo_event.
                        intent = new Intent(activity, LiveMainActivity.class);
                        intent.putExtra("flag","2");
                        activity.startActivityForResult(intent, 11);
                        break;
                    default:
                        result.notImplemented();
                        break;
                }
            }
        });
    }
}
