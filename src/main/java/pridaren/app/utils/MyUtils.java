/*
 * Encodes bitmaps as Base64 text at quality 100 through one shared helper, and checks whether a
 * string has the shape of standard Base64.
 */
package pridaren.app.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.regex.Pattern;

/**
 * Base64 of bitmaps for Dart, which decodes them, so NO_WRAP: no line breaks.
 */
public class MyUtils {

    /**
     * Allows only the standard alphabet, followed by at most two trailing pad characters.
     */
    private static final Pattern BASE64 = Pattern.compile("^[A-Za-z0-9+/]*={0,2}$");

    /** JPEG, for the face crop. */
    public static String bitmapToBase64(Bitmap bitmap) {
        return encode(bitmap, Bitmap.CompressFormat.JPEG);
    }

    /** PNG, for the QR code. */
    public static String bitmapToPngBase64(Bitmap bitmap) {
        return encode(bitmap, Bitmap.CompressFormat.PNG);
    }

    public static boolean isBase64(String text) {
        // The length check catches what the pattern cannot: "QUJD" (4 characters) passes, while
        // "QUJDR" (5) fails on length alone.
        return text != null && text.length() % 4 == 0 && BASE64.matcher(text).matches();
    }

    private static String encode(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 matters only for JPEG; PNG is lossless and ignores it.
        bitmap.compress(format, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
