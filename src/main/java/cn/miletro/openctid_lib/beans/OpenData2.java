/*
 * Builds an open-platform request in one of two shapes. card() sets the read-card shape with a
 * session id and dn content, and x4() sets the other with a business number; each fills the unused
 * identifiers with "PARAMETER_HOLDER". build() adds device details, copies signType, session_id
 * and bsn (as businessNo) to outer fields, and serializes the rest of EncInfo into enc_info.
 * encode() may then replace enc_info with AesUtil.encrypt output.
 */
package cn.miletro.openctid_lib.beans;

import android.text.TextUtils;

import cn.anicert.common.lib.b.e;
import cn.anicert.common.lib.b.g;
import cn.miletro.d.b.AesUtil;

import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;

/**
 * Describe  ：开放平台openData2
 */

public class OpenData2 {


    /**
     * Holds 0 after card() or 1 after x4(); a builder that used neither yields -1.
     */
    private int signType;  //签名校验类型

    private String session_id;    //终端会话唯一标识

    private String enc_info;

    private String businessNo; //业务唯一单号


    private OpenData2() {
    }

    public void encode(AesUtil aesUtil) {
        // With a null aesUtil the JSON stays unencrypted.
        if (aesUtil == null) {
            //do nothing
        } else if (!TextUtils.isEmpty(enc_info)) {
            e.b("l-anicert", "encode: " + getClass().getSimpleName());
            enc_info = aesUtil.encrypt(enc_info);
        }
    }

    public static class Builder {
        /**
         * Stored in signType; is4X() and isReadCard() compare against these values.
         */
        static final int READ_CARD = 0;
        static final int X_4 = 1;
        private EncInfo encInfo = new EncInfo();

        public Builder card(String sessionId, String dnContent) {
            encInfo.signType = READ_CARD;
            encInfo.session_id = sessionId;
            encInfo.dn = dnContent;
            // Calling x4() afterwards switches signType to X_4 and overwrites session_id and dn
            // with placeholders, so only the later of card() and x4() takes effect.
            encInfo.bsn = "PARAMETER_HOLDER";
            return this;
        }

        public OpenData2 build(String organizeID, String appId, String packageName) {
            encInfo.organizeID = organizeID;
            encInfo.appID = appId;
            encInfo.packageName = packageName;
            encInfo.phoneModel = cn.anicert.common.lib.b.a.b();
            encInfo.phoneBrand = cn.anicert.common.lib.b.a.c();
            // user_info comes from the same cn.anicert.common.lib.b.a.a() call that DownData
            // stores as deviceId.
            encInfo.user_info = cn.anicert.common.lib.b.a.a();
            g.a(encInfo);
            OpenData2 openData2 = new OpenData2();
            openData2.session_id = encInfo.session_id;
            openData2.businessNo = encInfo.bsn;
            openData2.signType = encInfo.signType;
            // signType, session_id and bsn are private in EncInfo, so they stay out of the JSON
            // and are sent only as the outer fields. Unset optional fields are null and are
            // omitted.
            openData2.enc_info = new GsonBuilder()
                    .excludeFieldsWithModifiers(Modifier.PRIVATE)
                    .create()
                    .toJson(encInfo);
            return openData2;
        }

        /**
         * Both checks return false until card() or x4() has run, because EncInfo starts signType
         * at -1.
         */
        public boolean is4X() {
            return X_4 == encInfo.signType;
        }

        public boolean isReadCard() {
            return encInfo.signType == READ_CARD;
        }

        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.encInfo.copy(encInfo);
            return builder;
        }

        public Builder password(String password) {
            encInfo.password = password;
            return this;
        }

        public Builder phone(String phone) {
            encInfo.phone = phone;
            return this;
        }

        public Builder photoctrlVer(String photoctrlVer) {
            encInfo.photoctrl_ver = photoctrlVer;
            return this;
        }

        public Builder randomNumber(String randomNumber) {
            encInfo.randomNumber = randomNumber;
            return this;
        }

        public Builder readcardctrlVer(String readcardctrl_ver) {
            encInfo.readcardctrl_ver = readcardctrl_ver;
            return this;
        }

        public Builder x4(String businessNo) {
            encInfo.signType = X_4;
            encInfo.bsn = businessNo;
            encInfo.session_id = "PARAMETER_HOLDER";
            encInfo.dn = "PARAMETER_HOLDER";
            return this;
        }
    }


    private static class EncInfo implements g.a {
        /**
         * The -1 default matches neither READ_CARD nor X_4. copy() carries signType across, so
         * newBuilder() keeps the shape already chosen.
         */
        private int signType = -1;  //签名校验类型

        private String session_id;      //终端会话唯一标识

        private String bsn;         //业务唯一单号

        String password; //PIN 码（密码）

        String phone; //手机号码

        String organizeID; //委托方机构编号或委托方代码

        String dn;

        String user_info; //用户终端信息

        String readcardctrl_ver; //读身份证控件版本号

        String photoctrl_ver; //拍照控件版本号

        String phoneBrand; //手机品牌

        String phoneModel; //手机型号

        String appID; //联合强身份应用ID

        String packageName; //联合强身份包名

        String randomNumber; //数字证书

        void copy(EncInfo src) {
            signType = src.signType;
            session_id = src.session_id;
            bsn = src.bsn;
            password = src.password;
            phone = src.phone;
            dn = src.dn;
            user_info = src.user_info;
            readcardctrl_ver = src.readcardctrl_ver;
            photoctrl_ver = src.photoctrl_ver;
            phoneBrand = src.phoneBrand;
            phoneModel = src.phoneModel;
            organizeID = src.organizeID;
            appID = src.appID;
            packageName = src.packageName;
            randomNumber = src.randomNumber;
        }
    }
}
