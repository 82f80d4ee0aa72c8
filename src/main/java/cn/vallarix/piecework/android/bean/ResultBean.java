/*
 * Carries only a result code and message as public strings, each with a getter and setter. The
 * other result beans declare these two fields themselves rather than extending this class.
 */
package cn.vallarix.piecework.android.bean;

public class ResultBean {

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
}
