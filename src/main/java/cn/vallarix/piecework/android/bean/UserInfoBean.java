/*
 * Holds a user's profile reply: result code and message, status and name fields, day and total
 * income, phone, and a list of tags. Every value is text except the tag list. Values sit in public
 * fields with getter and setter pairs, and each tag entry uses the inner UserTag type.
 */
package cn.vallarix.piecework.android.bean;

import java.util.List;

public class UserInfoBean {

    public String resultCode;
    public String resultMesg;
    public String general;
    public String userState;
    public String userInfoSts;
    public String userName;
    /**
     * Both income figures are strings, so summing or formatting them needs parsing first.
     */
    public String dayIncome;
    public String totalIncome;
    public String phone;
    public List<UserTag> userTagList;



    public String getGeneral() {
        return general;
    }

    public void setGeneral(String general) {
        this.general = general;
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

    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public String getUserInfoSts() {
        return userInfoSts;
    }

    public void setUserInfoSts(String userInfoSts) {
        this.userInfoSts = userInfoSts;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDayIncome() {
        return dayIncome;
    }

    public void setDayIncome(String dayIncome) {
        this.dayIncome = dayIncome;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns the stored list itself, not a copy; it stays null until set.
     */
    public List<UserInfoBean.UserTag> getUserTagList() {
        return userTagList;
    }

    public void setUserTagList(List<UserTag> userTagList) {
        this.userTagList = userTagList;
    }

    /**
     * UserTag is an inner, non-static class, so each instance is tied to an enclosing UserInfoBean
     * and needs one to be created. tagCount is text, not a number.
     */
    public class UserTag{
        public String tagName;
        public String tagCount;
    }
}
