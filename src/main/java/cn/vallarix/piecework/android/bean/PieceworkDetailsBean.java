/*
 * Holds the details of one user piecework record together with the result code and message of the
 * reply. It covers user and store names, model name, status, abnormal status, date, start and end
 * times, price and the record id. Every field is a public string with a matching getter and
 * setter, so no date, time or price is parsed or checked here.
 */
package cn.vallarix.piecework.android.bean;

public class PieceworkDetailsBean {
    public String userName;
    public String pieceworkStoreName;
    public String pieceworkModelName;
    /**
     * Status is kept as the raw string, and its values are not interpreted in this class.
     */
    public String pieceworkStatus;
    public String pieceworkDate;
    /**
     * Start and end times are stored apart from pieceworkDate, as unparsed text.
     */
    public String startTime;
    public String endTime;
    public String pieceworkAbnormalStatus;
    public String userPieceworkId;
    /**
     * Price stays text, so any formatting or arithmetic is left to the caller.
     */
    public String pieceworkPrice;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPieceworkStoreName() {
        return pieceworkStoreName;
    }

    public void setPieceworkStoreName(String pieceworkStoreName) {
        this.pieceworkStoreName = pieceworkStoreName;
    }

    public String getPieceworkModelName() {
        return pieceworkModelName;
    }

    public void setPieceworkModelName(String pieceworkModelName) {
        this.pieceworkModelName = pieceworkModelName;
    }

    public String getPieceworkStatus() {
        return pieceworkStatus;
    }

    public void setPieceworkStatus(String pieceworkStatus) {
        this.pieceworkStatus = pieceworkStatus;
    }

    public String getPieceworkDate() {
        return pieceworkDate;
    }

    public void setPieceworkDate(String pieceworkDate) {
        this.pieceworkDate = pieceworkDate;
    }

    public String getPieceworkPrice() {
        return pieceworkPrice;
    }

    public void setPieceworkPrice(String pieceworkPrice) {
        this.pieceworkPrice = pieceworkPrice;
    }

    public String getUserPieceworkId() {
        return userPieceworkId;
    }

    public void setUserPieceworkId(String userPieceworkId) {
        this.userPieceworkId = userPieceworkId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPieceworkAbnormalStatus() {
        return pieceworkAbnormalStatus;
    }

    public void setPieceworkAbnormalStatus(String pieceworkAbnormalStatus) {
        this.pieceworkAbnormalStatus = pieceworkAbnormalStatus;
    }
}
