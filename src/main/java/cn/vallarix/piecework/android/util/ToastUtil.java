package cn.vallarix.piecework.android.util;

import android.widget.Toast;

import cn.vallarix.piecework.android.app.MyApp;

public class ToastUtil {

    /** 用 Application 的 context 弹出提示，time 大于 0 时显示长时间 */
    public static void customToast(String msg, long time) {
        Toast.makeText(MyApp.context, msg, time > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
