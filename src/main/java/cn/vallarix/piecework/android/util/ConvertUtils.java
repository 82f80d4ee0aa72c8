/*
 * Converts dp to whole pixels, rounding to the nearest value: 3 dp at density 1.5 gives 4.5 + 0.5,
 * cast to 5.
 */
package cn.vallarix.piecework.android.util;

import android.content.Context;

public class ConvertUtils {

    /** dp 转 px */
    public static int toPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
