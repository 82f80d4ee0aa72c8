// Stand-in for the MiPush SDK's Logger (vendor jar, not served by any registry): only the members this app calls.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface l) {
        logger = l;
        l.setTag("MiPush");
    }

    // 推送的日志行经 app 设置的 logger 输出（未设置时丢弃）
    static void log(String content) {
        if (logger != null) logger.log(content);
    }
}
