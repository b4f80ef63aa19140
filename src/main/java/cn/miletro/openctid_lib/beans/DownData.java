/*
 * Builds a certificate-download request. A mode method picks openDownloadType and downloadMode and
 * writes "PARAMETER_HOLDER" into the fields that mode leaves unused, and value setters fill the
 * rest. build() then adds device details, lifts four routing fields to the top level and
 * serializes the remainder into enc_info, which encode() may replace with AesUtil.encrypt output.
 * Because mode methods overwrite fields, call the mode method before businessNo, photo, pincode or
 * randomNumber, or those values are lost.
 */
package cn.miletro.openctid_lib.beans;

import android.text.TextUtils;

import cn.anicert.common.lib.b.e;
import cn.anicert.common.lib.b.g;
import cn.miletro.d.b.AesUtil;

import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;

public class DownData {

    private String downloadMode;// 下发数据模式

    private String openDownloadType;// 下发类型

    private String sessionId;    //终端会话唯一标识

    private String businessNo; //业务唯一单号

    private String enc_info;

    public void encode(AesUtil aesUtil) {
        // A null aesUtil leaves enc_info as plain JSON.
        if (aesUtil == null) {
            //do nothing
        } else if (!TextUtils.isEmpty(enc_info)) {
            e.b("d-anicert", "encode: " + getClass().getSimpleName());
            enc_info = aesUtil.encrypt(enc_info);
        }
    }

    public static class Builder {
        private EncInfo encInfo = new EncInfo();
        public DownData build(String organizeID, String appId, String packageName) {
            encInfo.organizeID = organizeID;
            encInfo.appID = appId;
            encInfo.packageName = packageName;
            // These device values are always read at build time, replacing anything a copied
            // builder carried.
            encInfo.phoneModel = cn.anicert.common.lib.b.a.b();
            encInfo.phoneBrand = cn.anicert.common.lib.b.a.c();
            encInfo.deviceId = cn.anicert.common.lib.b.a.a();
            g.a(encInfo);
            DownData downData = new DownData();
            downData.sessionId = encInfo.sessionId;
            downData.businessNo = encInfo.businessNo;
            downData.downloadMode = encInfo.downloadMode;
            downData.openDownloadType = encInfo.openDownloadType;
            // The private EncInfo fields (downloadMode, openDownloadType, sessionId, businessNo)
            // are excluded here and are sent only as the outer fields set above.
            downData.enc_info = new GsonBuilder()
                    .excludeFieldsWithModifiers(Modifier.PRIVATE)
                    .create()
                    .toJson(encInfo);
            return downData;
        }


        public Builder businessNo(String bsn) {
            encInfo.businessNo = bsn;
            return this;
        }

        /**
         * 二维码模式
         */
        public Builder is4XCode() {
            // Example: is4XCode() gives type "3", mode "0x11" and placeholders in sessionId and
            // photo. That leaves businessNo, password and randomNumber for the value setters.
            encInfo.openDownloadType = "3";
            encInfo.downloadMode = "0x11";
            encInfo.sessionId = encInfo.photo = "PARAMETER_HOLDER";
            return this;
        }

        /**
         * 图片模式
         */
        public Builder is4XPic() {
            // Same type as is4XCode but mode "0x12", and the placeholder goes into password rather
            // than photo.
            encInfo.openDownloadType = "3";
            encInfo.downloadMode = "0x12";
            encInfo.sessionId = encInfo.password = "PARAMETER_HOLDER";
            return this;
        }

        /**
         * 单下发二维码
         */
        public Builder isDnCode() {
            // Type "1" with placeholders in randomNumber, businessNo and photo, so sessionId and
            // password are the identifiers left for real values.
            encInfo.openDownloadType = "1";
            encInfo.downloadMode = "0x03";
            encInfo.randomNumber = encInfo.businessNo = encInfo.photo = "PARAMETER_HOLDER";
            return this;
        }

        /**
         * 单下发图片
         */
        public Builder isDnPic() {
            // Differs from isDnCode only in mode "0x02" and in making password, not photo, the
            // placeholder.
            encInfo.openDownloadType = "1";
            encInfo.downloadMode = "0x02";
            encInfo.randomNumber = encInfo.businessNo = encInfo.password = "PARAMETER_HOLDER";
            return this;
        }
        /**
         * 二维码模式
         */
        public Builder isOpen4XCode() {
            // Identical to is4XCode except for type "4".
            encInfo.openDownloadType = "4";
            encInfo.downloadMode = "0x11";
            encInfo.sessionId = encInfo.photo = "PARAMETER_HOLDER";
            return this;
        }
        /**
         * 单下发二维码
         */
        public Builder isOpenDnCode() {
            // Identical to isDnCode except for type "2".
            encInfo.openDownloadType = "2";
            encInfo.downloadMode = "0x03";
            encInfo.randomNumber = encInfo.businessNo = encInfo.photo = "PARAMETER_HOLDER";
            return this;
        }

        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.encInfo.copy(this.encInfo);
            return builder;
        }
        public Builder photo(String photo) {
            encInfo.photo = photo;
            return this;
        }

        public Builder pincode(String pincode) {
            encInfo.password = pincode;
            return this;
        }

        public Builder randomNumber(String randomNumber) {
            encInfo.randomNumber = randomNumber;
            return this;
        }

        public Builder sessionId(String sessionId) {
            encInfo.sessionId = sessionId;
            return this;
        }


    }

    private static class EncInfo implements g.a {
        private String downloadMode;
        private String openDownloadType;
        String organizeID; //机构编码
        private String sessionId;  //终端会话唯一标识
        private String businessNo;//业务唯一单号
        String password; //PIN 码（密码）
        String photo; //照片
        String phoneBrand; //手机品牌
        String phoneModel; //手机型号
        String appID; //联合强身份应用ID
        String packageName; //联合强身份包名
        String deviceId; //设备Id
        String randomNumber; //数字证书

        /**
         * deviceId is not copied; build() sets it on every call anyway.
         */
        void copy(EncInfo src) {
            downloadMode = src.downloadMode;
            openDownloadType = src.openDownloadType;
            sessionId = src.sessionId;
            businessNo = src.businessNo;

            password = src.password;
            photo = src.photo;

            phoneBrand = src.phoneBrand;
            phoneModel = src.phoneModel;

            organizeID = src.organizeID;
            appID = src.appID;
            packageName = src.packageName;

            randomNumber = src.randomNumber;
        }
    }

}
