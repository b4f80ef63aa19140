/*
 * Stand-in for the identity SDK (cn.anicert.*), which no registry serves: the calls and request
 * data of its authentication service.
 */
package cn.anicert.lib_identify.identification;

import android.graphics.Bitmap;

import cn.anicert.lib_identify.third.Result;

public interface IctidAuthService {

    Result<String> getApplyData(ApplyData applyData);

    Result<String> getReqQRCodeData(String randomCode, ReqCodeData reqCodeData);

    void getLocalCtid(OnCallBack<String> callBack);

    Result<String> getAuthIDCardData(String randomNumber, IdCardData idCardData);

    Result<String> getAuthCodeData(String randomNumber, int authMode);

    Result<Bitmap> createQRCodeImage(String text, float width, int qrWidth);

    interface OnCallBack<T> {
        void callBack(Result<T> result);
    }

    class ApplyData {
        final int authMode;
        final String organizeID;
        final String appID;

        public ApplyData(int authMode, String organizeID, String appID) {
            this.authMode = authMode;
            this.organizeID = organizeID;
            this.appID = appID;
        }
    }

    class ReqCodeData {
        final String ctidInfo;
        final String organizeID;
        final String appID;

        public ReqCodeData(String ctidInfo, String organizeID, String appID) {
            this.ctidInfo = ctidInfo;
            this.organizeID = organizeID;
            this.appID = appID;
        }
    }

    class IdCardData {
        final int authMode;
        final String photo;
        final String ctid;
        final String organizeID;
        final String appID;

        public IdCardData(int authMode, String photo, String ctid, String organizeID, String appID) {
            this.authMode = authMode;
            this.photo = photo;
            this.ctid = ctid;
            this.organizeID = organizeID;
            this.appID = appID;
        }
    }
}
