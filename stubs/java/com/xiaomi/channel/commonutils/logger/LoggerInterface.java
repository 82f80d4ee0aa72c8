// Stand-in for the MiPush SDK's LoggerInterface (vendor jar, not served by any registry): only the members this app calls.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
