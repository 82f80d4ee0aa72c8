/*
 * Holds one store piecework record plus a result code and message, all as plain strings. Every
 * field is public, so callers can use it directly as well as through the getter and setter pairs.
 * Two accessor pairs, one spelled Model and one spelled Mode, both read and write the same
 * pieceworkModelName field. A value set through either pair is therefore seen by both.
 */
package cn.vallarix.piecework.android.bean;

public class ReceiptDetailsBean {

    /**
     * resultCode and resultMesg sit beside the record fields, so one object carries both the
     * status of the reply and its data. Nothing in this class checks or interprets them.
     */
    public String resultCode;
    public String resultMesg;
    public String pieceworkModelName;
    public String pieceworkStoreName;
    public String pieceworkStoreAddress;
    /**
     * Price and date are kept as strings, so any parsing or arithmetic is left to the caller.
     */
    public String pieceworkPrice;
    public String pieceworkDate;
    public String pieceworkStatus;
    public String pieceworkAssignUser;
    public String remark;
    public String storePieceworkId;

    public String getPieceworkModelName() {
        return pieceworkModelName;
    }

    public void setPieceworkModelName(String pieceworkModelName) {
        this.pieceworkModelName = pieceworkModelName;
    }

    public String getStorePieceworkId() {
        return storePieceworkId;
    }

    public void setStorePieceworkId(String storePieceworkId) {
        this.storePieceworkId = storePieceworkId;
    }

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

    /**
     * Reads the same field as getPieceworkModelName; there is no separate pieceworkModeName value.
     */
    public String getPieceworkModeName() {
        return pieceworkModelName;
    }

    public void setPieceworkModeName(String pieceworkModelName) {
        this.pieceworkModelName = pieceworkModelName;
    }

    public String getPieceworkStoreName() {
        return pieceworkStoreName;
    }

    public void setPieceworkStoreName(String pieceworkStoreName) {
        this.pieceworkStoreName = pieceworkStoreName;
    }

    public String getPieceworkStoreAddress() {
        return pieceworkStoreAddress;
    }

    public void setPieceworkStoreAddress(String pieceworkStoreAddress) {
        this.pieceworkStoreAddress = pieceworkStoreAddress;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPieceworkPrice() {
        return pieceworkPrice;
    }

    public void setPieceworkPrice(String pieceworkPrice) {
        this.pieceworkPrice = pieceworkPrice;
    }

    public String getPieceworkAssignUser() {
        return pieceworkAssignUser;
    }

    public void setPieceworkAssignUser(String pieceworkAssignUser) {
        this.pieceworkAssignUser = pieceworkAssignUser;
    }
}
