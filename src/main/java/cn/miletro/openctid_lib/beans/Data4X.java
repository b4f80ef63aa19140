/*
 * Packs identity-card details and the caller's organization, app and package identifiers into a
 * JSON string held in enc_info. That string is paired with a timeStramp value built from
 * cn.anicert.common.lib.b.a.b(17). encode() later swaps enc_info for the output of
 * AesUtil.encrypt.
 */
package cn.miletro.openctid_lib.beans;

import android.text.TextUtils;

import cn.anicert.common.lib.b.e;
import cn.anicert.common.lib.b.g;
import cn.miletro.d.b.AesUtil;

import com.google.gson.Gson;

import java.io.Serializable;

public class Data4X implements Serializable {

    private String enc_info;
    private String timeStramp;

    private Data4X() {
    }

    /**
     * Does nothing when enc_info is null or empty; otherwise aesUtil must be non-null.
     */
    public void encode(AesUtil aesUtil) {
        if (!TextUtils.isEmpty(enc_info)) {
            e.b("l-anicert", "encode: " + getClass().getSimpleName());
            enc_info = aesUtil.encrypt(enc_info);
        }
    }

    public static class Builder {
        EncInfo encInfo = new EncInfo();


        /**
         * The three arguments overwrite whatever the builder already held for them. Plain Gson
         * serializes every EncInfo field and drops those still null, so an unset name or date
         * never appears in enc_info.
         */
        public Data4X build(String organizeID, String appId, String packageName) {
            encInfo.organizeID = organizeID;
            encInfo.appID = appId;
            encInfo.packageName = packageName;
            g.a(encInfo);
            Data4X data = new Data4X();
            data.timeStramp = new String(cn.anicert.common.lib.b.a.b(17));
            data.enc_info = new Gson().toJson(encInfo);
            return data;
        }


        public Builder endDate(String idEndDate) {
            encInfo.idEndDate = idEndDate;
            return this;
        }

        public Builder idNumber(String idNumber) {
            encInfo.idNumber = idNumber;
            return this;
        }

        public Builder name(String name) {
            encInfo.name = name;
            return this;
        }


        public Builder startDate(String idStartDate) {
            this.encInfo.idStartDate = idStartDate;
            return this;
        }
    }

    private static class EncInfo {
        String organizeID;//机构编码
        String idStartDate; //身份证开始时间
        String idEndDate;   //身份证失效时间
        String name;
        String idNumber;
        String appID;
        String packageName;
    }

}
