// Stand-in for the Getui push SDK's manager. initialize() hands the app a client id the way the
// SDK does: it sends the broadcast "com.igexin.sdk.action.<PUSH_APPID>" (PUSH_APPID is the
// application's manifest meta-data) to this app, with the int extra "action" = 10002 and the
// string extra "clientid". The id is a random UUID kept for the life of the process. A push
// message arrives only when deliver() hands one over (what the push service does when the
// backend pushes to this client): the same broadcast with "action" = 10001 and the byte[] extra
// "payload" and the string extras "taskid" and "messageid". Feedback on messages is not recorded.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    /**
     * A random id for each process, unlike Getui, whose service assigns the client id.
     */
    private static final String CLIENT_ID = UUID.randomUUID().toString().replace("-", "");

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** The application's PUSH_APPID manifest meta-data, or null. */
    private static String appId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData != null ? info.metaData.get("PUSH_APPID") : null;
            if (value != null) {
                return String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    public void initialize(Context context) {
        String appId = appId(context);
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

    /** Hands the app a push message as the SDK does: the 10001 broadcast with the payload. */
    public void deliver(Context context, byte[] payload) {
        String appId = appId(context);
        if (appId == null) {
            Log.w("PushManager", "no PUSH_APPID meta-data in the manifest; no message is delivered");
            return;
        }
        Intent intent = new Intent("com.igexin.sdk.action." + appId);
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", 10001);
        intent.putExtra("payload", payload);
        intent.putExtra("taskid", UUID.randomUUID().toString());
        intent.putExtra("messageid", UUID.randomUUID().toString());
        context.sendBroadcast(intent);
    }

    /**
     * Does nothing, unlike the SDK, which reports the feedback to Getui.
     */
    public void sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
    }
}
