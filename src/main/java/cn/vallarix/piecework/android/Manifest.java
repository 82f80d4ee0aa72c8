/*
 * Declares the app's custom permission name for receiving MiPush messages as a string constant.
 */
package cn.vallarix.piecework.android;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "cn.vallarix.piecework.android.permission.MIPUSH_RECEIVE";
    }
}
