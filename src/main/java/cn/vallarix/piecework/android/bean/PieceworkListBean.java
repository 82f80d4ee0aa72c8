/*
 * Holds a result code and message plus the user's piecework entries. Each entry carries id, store
 * and model names, model code, date, price, status, abnormal status, background image and rework
 * count, all as strings.
 */
package cn.vallarix.piecework.android.bean;

import java.util.List;

public class PieceworkListBean {
    public String resultCode;
    public String resultMesg;
    public List<Piecework> userPieceworkList;

    public List<Piecework> getUserPieceworkList() {
        return userPieceworkList;
    }

    public void setUserPieceworkList(List<Piecework> userPieceworkList) {
        this.userPieceworkList = userPieceworkList;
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
     * Non-static inner class, so instances need an enclosing PieceworkListBean; reworkCount is
     * text and is not converted to a number here.
     */
    public class Piecework {
        public String userPieceworkId;
        public String pieceworkStoreName;
        public String pieceworkModelName;
        public String pieceworkModelCode;
        public String pieceworkDate;
        public String pieceworkPrice;
        public String pieceworkAbnormalStatus;
        public String pieceworkStatus;
        public String backImg;
        public String reworkCount;
    }
}
