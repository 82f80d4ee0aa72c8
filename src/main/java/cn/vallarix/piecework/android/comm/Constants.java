/*
 * Process-wide static settings: app identity values, a token and device id that start empty, and
 * cached user info that starts null. None of them is final, so any code can overwrite them at run
 * time.
 */
package cn.vallarix.piecework.android.comm;

import cn.vallarix.piecework.android.bean.UserInfoBean;

public class Constants {


    public static String APP_ID = "YOUR_APP_ID";
    public   static String TOKEN = "";
    public   static String IMEI = "";
    public static UserInfoBean userInfoBean=null;
    public   static String APP_TYPE = "02";
    public   static String APP_NAME = "计件系统Android";//应用名称
    public  static String VERSION_CODE = "0.0.1";
    public static String APP_SECRET="YOUR_APP_SECRET";




}
