// Stand-in for the MiPush SDK's PushMessageReceiver (vendor jar, not served by any registry): only the members this app calls.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Object o = intent.getSerializableExtra(MiPushClient.EXTRA);
        if (!(o instanceof MiPushCommandMessage)) return;
        MiPushCommandMessage msg = (MiPushCommandMessage) o;
        Logger.log("command " + msg.getCommand() + " result " + msg.getResultCode());
        onCommandResult(context, msg);
        if (MiPushClient.COMMAND_REGISTER.equals(msg.getCommand())) {
            onReceiveRegisterResult(context, msg);
        }
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
