/*
 * Holds the result code and message, two side image addresses, and a work type, number and date.
 * Only the last three have getters.
 */
package cn.vallarix.piecework.android.bean;

/**
 * 健康证信息，正反面为图片地址。
 */
public class UserHealthBean {
    public String resultCode;
    public String resultMesg;
    public String frontSideUrl;
    public String backSideUrl;
    public String workType;
    public String workNo;
    public String workDate;

    public String getWorkType() {
        return workType;
    }

    public String getWorkNo() {
        return workNo;
    }

    public String getWorkDate() {
        return workDate;
    }
}
