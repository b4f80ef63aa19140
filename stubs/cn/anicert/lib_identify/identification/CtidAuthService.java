/*
 * Stand-in for the identity SDK (cn.anicert.*), which no registry serves. It reaches no server:
 * each answer is made from the call's own inputs, and the QR code is drawn with ZXing core.
 */
package cn.anicert.lib_identify.identification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.nio.charset.StandardCharsets;

import cn.anicert.lib_identify.third.Result;

public class CtidAuthService implements IctidAuthService {

    private final Context context;

    public CtidAuthService(Context context) {
        this.context = context;
    }

    @Override
    public Result<String> getApplyData(ApplyData applyData) {
        return ok(applyData.authMode, applyData.organizeID, applyData.appID, context.getPackageName());
    }

    @Override
    public Result<String> getReqQRCodeData(String randomCode, ReqCodeData reqCodeData) {
        return ok(randomCode, reqCodeData.ctidInfo, reqCodeData.organizeID, reqCodeData.appID);
    }

    @Override
    public void getLocalCtid(OnCallBack<String> callBack) {
        // No ctid is ever downloaded to this device.
        callBack.callBack(new Result<String>(1, "no local ctid", null));
    }

    @Override
    public Result<String> getAuthIDCardData(String randomNumber, IdCardData idCardData) {
        if (TextUtils.isEmpty(idCardData.ctid)) {
            return new Result<>(2, "ctid is empty", null);
        }
        return ok(randomNumber, idCardData.authMode, idCardData.ctid, idCardData.organizeID, idCardData.appID);
    }

    @Override
    public Result<String> getAuthCodeData(String randomNumber, int authMode) {
        return ok(randomNumber, authMode);
    }

    @Override
    public Result<Bitmap> createQRCodeImage(String text, float width, int qrWidth) {
        if (TextUtils.isEmpty(text)) {
            return new Result<>(3, "text is empty", null);
        }
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, qrWidth, qrWidth);
        } catch (WriterException | IllegalArgumentException e) {
            return new Result<>(4, e.getMessage(), null);
        }
        int[] pixels = new int[qrWidth * qrWidth];
        for (int y = 0; y < qrWidth; y++) {
            for (int x = 0; x < qrWidth; x++) {
                pixels[y * qrWidth + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrWidth, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrWidth);
        return new Result<>(0, "success", bitmap);
    }

    private static Result<String> ok(Object... parts) {
        String joined = TextUtils.join("&", parts);
        return new Result<>(0, "success",
                Base64.encodeToString(joined.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
    }
}
