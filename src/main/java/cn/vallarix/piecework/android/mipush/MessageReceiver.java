/*
 * Stores the registration id in a static field when a successful register command result arrives
 * through either callback. Any other command, a failed result or an empty argument list leaves the
 * stored value unchanged.
 */
package cn.vallarix.piecework.android.mipush;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 小米推送的接收器，只记下注册得到的 regId，登录后上报给服务端。
 */
public class MessageReceiver extends PushMessageReceiver {
    /**
     * Null until the first successful registration. It is static, so it lives only as long as this
     * process.
     */
    public static String mRegId;

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        saveRegId(message);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        saveRegId(message);
    }

    /** 注册成功（结果码 0）时第一个参数就是 regId */
    private void saveRegId(MiPushCommandMessage message) {
        List<String> arguments = message.getCommandArguments();
        if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand()) && message.getResultCode() == 0
                && arguments != null && !arguments.isEmpty()) {
            mRegId = arguments.get(0);
        }
    }
}
