/*
 * Holds a list response: a result code and message plus a list of receipt entries. Each entry
 * carries store, model, status, date, price, remark, background image and store piecework id as
 * strings. The outer fields are public and also reachable through getters and setters.
 */
package cn.vallarix.piecework.android.bean;

import java.io.Serializable;
import java.util.List;

public class AllowReceiptBean {
    public String resultCode;
    public String resultMesg;
    public List<ReceiptBean> pieceworkList;

    public List<ReceiptBean> getPieceworkList() {
        return pieceworkList;
    }

    public void setPieceworkList(List<ReceiptBean> pieceworkList) {
        this.pieceworkList = pieceworkList;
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
     * Non-static inner class, so creating one in code needs an enclosing AllowReceiptBean
     * instance.
     */
    public class ReceiptBean implements Serializable{
        public String pieceworkStoreName;
        public String pieceworkModelName;
        public String pieceworkStatus;
        public String pieceworkDate;
        public String pieceworkPrice;
        public String remark;
        public String backImg;
        public String storePieceworkId;
    }
}
