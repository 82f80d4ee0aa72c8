/*
 * Formats either a millisecond timestamp given as text, or the current time, with a
 * SimpleDateFormat pattern in the device's default locale.
 */
package cn.vallarix.piecework.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** 毫秒时间戳字符串按 pattern 格式化，空值返回 "" */
    public static String formatDate(String time, String pattern) {
        if (time == null || time.isEmpty()) {
            return "";
        }
        // A non-numeric string makes Long.parseLong throw NumberFormatException. A new formatter
        // per call means no SimpleDateFormat, which is not thread-safe, is shared.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(time)));
    }

    /** 当前时间按 pattern 格式化 */
    public static String formatDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
