/*
 * Adds an smsCode string to the usual result code and message pair.
 */
package cn.vallarix.piecework.android.bean;

public class SmsResultBean {

    public String resultCode;
    public String resultMesg;
    /**
     * smsCode has no getter or setter, so code reaches it only through the public field.
     */
    public String smsCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMesg() {
        return resultMesg;
    }

    public void setResultMesg(String resultMesg) {
        this.resultMesg = resultMesg;
    }
}
