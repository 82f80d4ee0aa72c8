/*
 * Holds a user's contract data, a list of strings and a date string, beside the usual result code
 * and message.
 */
package cn.vallarix.piecework.android.bean;

import java.util.List;

public class UserContractBean {

    public String resultCode;
    public String resultMesg;
    /**
     * getContractList returns this same list object and setContractList stores the caller's list,
     * so a change made through either reference shows in both. The field is null until it is set.
     */
    public List<String> contractList;
    public String contractDate;

    public List<String> getContractList() {
        return contractList;
    }

    public void setContractList(List<String> contractList) {
        this.contractList = contractList;
    }

    public String getContractDate() {
        return contractDate;
    }

    public void setContractDate(String contractDate) {
        this.contractDate = contractDate;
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
}
