/*
 * Holds the result code, the result message and the unread count, all as strings.
 */
package cn.vallarix.piecework.android.bean;

/**
 * 未读消息数，messageCount 是数字字符串。
 */
public class MsgCountBean {
    public String resultCode;
    public String resultMesg;
    public String messageCount;
}
