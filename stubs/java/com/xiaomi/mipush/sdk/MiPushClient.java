// Stand-in for the MiPush SDK's MiPushClient (vendor jar, not served by any registry): only the members this app calls.
// There is no push server: registerPush makes a local registration id and hands it to the app's receiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA = "key_command";
    // 本次运行内不变的注册 id
    private static final String regId = UUID.randomUUID().toString().replace("-", "");

    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush " + appId + " -> " + regId);
        MiPushCommandMessage msg = new MiPushCommandMessage(COMMAND_REGISTER, 0,
                new ArrayList<>(Collections.singletonList(regId)));
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName()).putExtra(EXTRA, msg);
        context.sendBroadcast(intent, context.getPackageName() + ".permission.MIPUSH_RECEIVE");
    }
}
