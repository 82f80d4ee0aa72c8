/*
 * Holds the result code, the result message, cardName and cardNo.
 */
package cn.vallarix.piecework.android.bean;

/**
 * 身份证信息。
 */
public class UserPersonalBean {
    public String resultCode;
    public String resultMesg;
    public String cardName;
    public String cardNo;
}
