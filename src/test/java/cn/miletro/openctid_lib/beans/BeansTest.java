/*
 * Checks that every builder path of the openctid beans yields an object whose encode method
 * replaces its payload field with AES cipher text under a fixed test key, and that a missing
 * required value is rejected. The payload is read by reflection before and after encode, then
 * decrypted with an independent cipher and compared. A bean therefore passes only if encode used
 * AesUtil's key, mode and Base64 form. Robolectric supplies android.util.Base64 on the JVM.
 */
package cn.miletro.openctid_lib.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import cn.miletro.d.b.AesUtil;

@RunWith(RobolectricTestRunner.class)
public class BeansTest {

    /**
     * Sixteen ASCII characters give 16 UTF-8 bytes, so AES-128.
     */
    static final String KEY = "0123456789abcdef";

    @Test
    public void eachBuilderModeBuildsAndEncodeEncryptsPayload() throws Exception {
        // Each mode is built from a newBuilder branch of a builder that already holds the shared
        // values.
        ApplySmsCode.Builder sms = new ApplySmsCode.Builder().phone("13800000000");
        // The first SMS mode carries business number, photo and random number in clientData; the
        // second carries session id and SMS code.
        assertEncrypted(sms.newBuilder().businessNo("B1").photo("P").randomNumber("R").build(), "clientData");
        assertEncrypted(sms.newBuilder().sessionId("S1").smsCode("123456").build(), "clientData");

        DownData.Builder down = new DownData.Builder();
        DownData.Builder code = down.newBuilder().businessNo("B1").pincode("1234").randomNumber("R");
        DownData.Builder pic = down.newBuilder().businessNo("B1").photo("P").randomNumber("R");
        // The three build arguments are the same in every DownData and OpenData2 call, so only the
        // mode changes between assertions.
        assertEncrypted(code.newBuilder().is4XCode().build("O", "A", "pridaren.app"), "enc_info");
        assertEncrypted(code.newBuilder().isOpen4XCode().build("O", "A", "pridaren.app"), "enc_info");
        assertEncrypted(pic.newBuilder().is4XPic().build("O", "A", "pridaren.app"), "enc_info");
        DownData.Builder single = down.newBuilder().sessionId("S1");
        assertEncrypted(single.newBuilder().pincode("1234").isDnCode().build("O", "A", "pridaren.app"), "enc_info");
        assertEncrypted(single.newBuilder().pincode("1234").isOpenDnCode().build("O", "A", "pridaren.app"), "enc_info");
        assertEncrypted(single.newBuilder().photo("P").isDnPic().build("O", "A", "pridaren.app"), "enc_info");

        OpenData2.Builder open = new OpenData2.Builder().password("1234").phone("13800000000")
                .photoctrlVer("1").readcardctrlVer("1").randomNumber("R");
        // card and x4 pick the two OpenData2 modes, and isReadCard and is4X confirm which one the
        // builder took before build.
        OpenData2.Builder card = open.newBuilder().card("S1", "DN");
        assertTrue(card.isReadCard());
        assertEncrypted(card.build("O", "A", "pridaren.app"), "enc_info");
        OpenData2.Builder x4 = open.newBuilder().x4("B1");
        assertTrue(x4.is4X());
        assertEncrypted(x4.build("O", "A", "pridaren.app"), "enc_info");

        Data4X data = new Data4X.Builder().name("张三").idNumber("110101199001011234")
                .startDate("20200101").endDate("20400101").build("O", "A", "pridaren.app");
        // timeStramp, spelled as in the bean, must be exactly 17 characters long.
        assertEquals(17, ((String) field(data, "timeStramp")).length());
        assertEncrypted(data, "enc_info");
    }

    @Test
    public void beanWithFieldMissingThrows() {
        try {
            // Everything except phone is set, so build must throw IllegalArgumentException with
            // phone in its message; reaching fail means it did not throw.
            new OpenData2.Builder().password("1234").photoctrlVer("1").readcardctrlVer("1").randomNumber("R")
                    .x4("B1").build("O", "A", "pridaren.app");
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("phone"));
        }
    }

    /** encode replaces the payload with its AES cipher text. */
    static void assertEncrypted(Object bean, String payloadField) throws Exception {
        String plain = (String) field(bean, payloadField);
        // encode is looked up by reflection with an AesUtil parameter, so any bean type with that
        // method can be checked.
        bean.getClass().getMethod("encode", AesUtil.class).invoke(bean, new AesUtil(KEY));
        String encoded = (String) field(bean, payloadField);
        // Rules out an encode that leaves the field unchanged.
        assertNotEquals(plain, encoded);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        // Decrypting with the same key and mode must give back the exact original text, which
        // shows encode applied AES and did not just alter the text.
        assertEquals(plain, new String(cipher.doFinal(Base64.decode(encoded, Base64.NO_WRAP)), StandardCharsets.UTF_8));
    }

    static Object field(Object bean, String name) throws Exception {
        // getDeclaredField finds only fields declared on the bean's own class, not inherited ones;
        // setAccessible opens private ones.
        Field field = bean.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(bean);
    }
}
