/*
 * Assembles an SMS-code request. Builder setters fill a nested ClientData, and build() splits it
 * into top-level businessNo and sessionId plus a JSON string of the other fields. encode() then
 * replaces that JSON with the output of AesUtil.encrypt. Several setters also write the literal
 * "PARAMETER_HOLDER" into fields that the chosen request shape leaves unused, so for a field two
 * setters touch, the setter called last wins.
 */
package cn.miletro.openctid_lib.beans;

import android.text.TextUtils;

import cn.anicert.common.lib.b.e;
import cn.anicert.common.lib.b.g;
import cn.miletro.d.b.AesUtil;

import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;

/**
 * @describe ：短信
 */

public class ApplySmsCode {


    private String businessNo;
    private String sessionId;
    private String clientData;

    private ApplySmsCode() {
    }

    /**
     * Skipped when clientData is null or empty. Each call passes the current value through encrypt
     * again, so the JSON from build() is transformed once per call.
     */
    public void encode(AesUtil aesUtil) {
        if (!TextUtils.isEmpty(clientData)) {
            e.b("l-anicert", "encode: " + getClass().getSimpleName());
            clientData = aesUtil.encrypt(clientData);
        }
    }

    public static class Builder {
        ClientData clientData = new ClientData();

        public ApplySmsCode build() {
            g.a(clientData);
            ApplySmsCode applySmsCode = new ApplySmsCode();
            applySmsCode.businessNo = clientData.businessNo;
            applySmsCode.sessionId = clientData.sessionId;
            // Excluding private fields keeps businessNo and sessionId out of the JSON, since they
            // travel as the outer fields set above. Gson omits null fields by default, so an unset
            // phone or photo does not appear.
            applySmsCode.clientData = new GsonBuilder()
                    .excludeFieldsWithModifiers(Modifier.PRIVATE)
                    .create()
                    .toJson(clientData);
            return applySmsCode;
        }

        public Builder businessNo(String bsn) {
            clientData.businessNo = bsn;
            //sessionId为占位符
            clientData.sessionId = "PARAMETER_HOLDER";
            return this;
        }

        /**
         * Copies every field into a fresh builder, so later setters on the copy leave this builder
         * unchanged.
         */
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.clientData.copy(this.clientData);
            return builder;
        }

        public Builder phone(String phone) {
            clientData.phone = phone;
            return this;
        }

        public Builder photo(String photo) {
            clientData.photo = photo;
            //verificationCode为占位符
            clientData.verificationCode = "PARAMETER_HOLDER";
            return this;
        }

        public Builder randomNumber(String randomNumber) {
            clientData.randomNumber = randomNumber;
            return this;
        }

        /**
         * Order matters here. businessNo("B1") followed by sessionId("S1") leaves businessNo as
         * "PARAMETER_HOLDER", and the reverse order leaves sessionId as the placeholder.
         */
        public Builder sessionId(String sessionId) {
            clientData.sessionId = sessionId;
            //randomNumber businessNo为占位符
            clientData.businessNo = "PARAMETER_HOLDER";
            clientData.randomNumber = "PARAMETER_HOLDER";
            return this;
        }

        public Builder smsCode(String smsCode) {
            clientData.verificationCode = smsCode;
            //photo为占位符
            clientData.photo = "PARAMETER_HOLDER";
            return this;
        }
    }

    private static class ClientData implements g.a {
        String phone; //手机号
        private String businessNo;//业务唯一单号
        private String sessionId;  //终端会话唯一标识
        String randomNumber; //数字证书randomNumber
        String photo;
        String verificationCode;

        void copy(ClientData src) {
            businessNo = src.businessNo;
            sessionId = src.sessionId;
            randomNumber = src.randomNumber;
            phone = src.phone;
            photo = src.photo;
            verificationCode = src.verificationCode;
        }
    }
}
