// Stand-in for the Getui push SDK's manager. initialize() hands the app a client id the way the
// SDK does: it sends the broadcast "com.igexin.sdk.action.<PUSH_APPID>" (PUSH_APPID is the
// application's manifest meta-data) to this app, with the int extra "action" = 10002 and the
// string extra "clientid". The id is a random UUID kept for the life of the process. No push
// message ever arrives, and feedback on messages is not recorded.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static final String CLIENT_ID = UUID.randomUUID().toString().replace("-", "");

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        String appId = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData != null ? info.metaData.get("PUSH_APPID") : null;
            if (value != null) {
                appId = String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (appId == null) {
            Log.w("PushManager", "no PUSH_APPID meta-data in the manifest; no client id is sent");
            return;
        }
        Intent intent = new Intent("com.igexin.sdk.action." + appId);
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", CLIENT_ID);
        context.sendBroadcast(intent);
    }

    public void sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
    }
}
