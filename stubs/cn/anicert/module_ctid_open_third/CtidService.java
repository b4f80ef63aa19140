/*
 * Stand-in for the identity SDK (cn.anicert.*), which no registry serves. It shows no screens and
 * reaches no server: open reports its status, then hands over a ctid and pid made from the
 * params, as the SDK does when its user has finished its screens.
 */
package cn.anicert.module_ctid_open_third;

import android.app.Activity;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import cn.anicert.lib_open.ui.status.OpenStatusBack;

public class CtidService {

    private OpenStatusBack openStatusBack;

    public static class OpenParams {
        public Activity activity;
        public String organizeID;
        public String appID;
        public boolean isDownload;
        public boolean isTest;
    }

    public void setOpenStatusBack(OpenStatusBack openStatusBack) {
        this.openStatusBack = openStatusBack;
    }

    public void open(OpenParams params) {
        String source = params.organizeID + "&" + params.appID + "&" + params.isDownload + "&" + params.isTest;
        byte[] bytes = source.getBytes(StandardCharsets.UTF_8);
        openStatusBack.openStatus(0);
        openStatusBack.obtainCtid(Base64.encodeToString(bytes, Base64.NO_WRAP),
                UUID.nameUUIDFromBytes(bytes).toString());
    }
}
