/*
 * Plain data holder for one bound bank card, read through public fields.
 */
package cn.vallarix.piecework.android.bean;

/**
 * 已绑定的银行卡，createTime 为毫秒时间戳字符串。
 */
public class BankMsgBean {
    public String bankName;
    public String cardNum;
    public String imgUrl;
    public String createTime;
}
