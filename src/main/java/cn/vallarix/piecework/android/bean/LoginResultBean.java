/*
 * Holds a login reply: the token plus a result code and message, as public fields with getters and
 * setters.
 */
package cn.vallarix.piecework.android.bean;

public class LoginResultBean {

    public String token;
    public String resultCode;
    public String resultMesg;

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
