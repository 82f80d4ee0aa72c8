/*
 * Writes debug messages under one fixed log tag; String.valueOf turns a null message into "null".
 */
package cn.vallarix.piecework.android.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "piecework";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
