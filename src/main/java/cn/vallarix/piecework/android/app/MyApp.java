/*
 * Application class that sets up process-wide state. attachBaseContext installs MultiDex. onCreate
 * then saves the application context in a static field and suppresses the hidden-API warning
 * dialog. It also sets a VmPolicy built with no detections on API 24 and later, registers MiPush
 * only in the main process and sends MiPush SDK logging to Log.d. PrefsMdl reads the static
 * context on each call, so it works only after onCreate has run.
 */
package cn.vallarix.piecework.android.app;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import okhttp3.Cookie;

public class MyApp extends Application {

    public static int dept = -1;
    public static String APK_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String APK_NAME = "piecework.apk";
    public static boolean release = true;
    public static boolean log=false;
    public static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";
    public static final String TAG = "cn.vallarix.piecework.android";
    /**
     * Null until the start of onCreate; every PrefsMdl call dereferences it.
     */
    public static Context context=null;
    public static Cookie cookie = null;
    @Override
    public void onCreate() {
        super.onCreate();
        context=getApplicationContext();
        closeAndroidPDialog();
        //重置 VmPolicy，关闭默认的虚拟机策略检测
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
                    .build();
            StrictMode.setVmPolicy(vmPolicy);
        }
        //只在主进程中注册push服务
        if (shouldInit()) {
            MiPushClient.registerPush(this, APP_ID, APP_KEY);
        }
        // Each MiPush SDK log line goes to logcat at debug level under TAG; tags the SDK passes to
        // setTag are dropped.
        Logger.setLogger(this, new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                // ignore
            }

            // LongLogTag is suppressed because TAG is longer than the 23-character tag limit that
            // lint checks.
            @SuppressLint("LongLogTag")
            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            @SuppressLint("LongLogTag")
            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }

        });
    }
    /**
     * Application.onCreate runs in each process of the app, so this returns true only when an
     * entry with the current pid is named exactly like the package. A process such as "pkg:push"
     * does not match, and if no entry matches the result is false.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed right after the base context is attached and before onCreate, so
        // classes from secondary dex files can load there.
        MultiDex.install(this);
    }
    //屏蔽 Android P 上调用隐藏 API 时的警告弹窗
    private void closeAndroidPDialog(){
        // Each reflective step has its own try, so a failure in the first does not skip the
        // second; a failure only prints a stack trace.
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Gets the current ActivityThread through its static currentActivityThread method and
            // sets its mHiddenApiWarningShown field to true, so the warning counts as already
            // shown.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
