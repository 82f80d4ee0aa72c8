/*
 * Reads and writes the app's stored strings (session token, mobile number, name and device
 * details) in one private SharedPreferences file reached through MyApp.context. Every setter
 * commits at once and synchronously, and every getter returns "" when its key is absent. loginout
 * removes only the account keys and keeps the device details, while clearPrefs empties the whole
 * file.
 */
package cn.vallarix.piecework.android.app;

import android.content.Context;

public class PrefsMdl {
    private static final String FILE_NAME = "piecework_prefs";
    private final static String SESSIONKEY="token";
    private final static String MOBILE="mobile";
    private final static String PHONE_TYPE="phone_type";
    private final static String PHONE_BRAND="phone_brand";
    private final static String PHONE_OS="phone_os";
    private final static String PHONE_IMEI="phone_imei";
    private final static String NAME="name";

    /**
     * Removes every key, device details included.
     */
    public static void clearPrefs() {
        MyApp.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Writes each value with its own commit, four disk writes in all; callers must pass the values
     * in parameter order: IMEI, OS, brand, type.
     */
    public static void setPhoneMsg(String phoneImei,String phoneOs,String phoneBrand,String phoneType){
        MyApp.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(PHONE_IMEI,phoneImei).commit();
        MyApp.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(PHONE_BRAND,phoneBrand).commit();
        MyApp.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(PHONE_TYPE,phoneType).commit();
        MyApp.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(PHONE_OS,phoneOs).commit();
    }

    public static String getPhoneImei(){
        return MyApp.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(PHONE_IMEI,"");
    }

    public static String getPhoneOs(){
        return MyApp.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(PHONE_OS,"");
    }

    public static String getPhoneBrand(){
        return MyApp.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(PHONE_BRAND,"");
    }
    public static String getPhoneType(){
        return MyApp.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(PHONE_TYPE,"");
    }

    public static void setSessionKey(String value){
        MyApp.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(SESSIONKEY,value).commit();
    }

    public static void setMobile(String value){
        // Values shorter than two characters are ignored: null, "" and "5" leave the stored number
        // unchanged, while "13" replaces it.
        if(value!=null&&value.length()>1){
            MyApp.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(MOBILE,value).commit();
        }

    }

    public static void setName(String value){
        // Only null is skipped; an empty string overwrites the stored name.
        if(value!=null){
            MyApp.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(NAME,value).commit();
        }
    }

    public static String getName(){
        return MyApp.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(NAME,"");
    }

   public static String getSessionKey(){
       // A missing key yields "", which MainActivity treats as no session.
       return MyApp.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(SESSIONKEY,"");
   }

    public static String getMobile(){
        return MyApp.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(MOBILE,"");
    }

    /**
     * Removes token, mobile and name in three commits while keeping device details; afterwards
     * getSessionKey returns "", which MainActivity treats as no session.
     */
    public static void loginout(){
        MyApp.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().remove(SESSIONKEY).commit();
        MyApp.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().remove(MOBILE).commit();
        MyApp.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().remove(NAME).commit();
    }
}
