/*
 * Holds one manager comment reply: result code and message, description, reply date, manager name,
 * a star rating as a string, and lists of image and tag strings. Unlike the other beans here, its
 * fields are private, so access goes only through the getters and setters.
 */
package cn.vallarix.piecework.android.bean;

import java.util.List;

public class ManagerCommentBean {
    private String resultCode;
    private String resultMesg;
    private String description;
    private String replayDate;
    private String managerName;
    /**
     * The rating stays a string, and nothing here checks its range.
     */
    private String star;
    /**
     * The setters store the list they are given and the getters return that same object, so
     * changes made by a caller show up here.
     */
    private List<String> commentImgList;
    private List<String> commentTagList;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReplayDate() {
        return replayDate;
    }

    public void setReplayDate(String replayDate) {
        this.replayDate = replayDate;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public List<String> getCommentImgList() {
        return commentImgList;
    }

    public void setCommentImgList(List<String> commentImgList) {
        this.commentImgList = commentImgList;
    }

    public List<String> getCommentTagList() {
        return commentTagList;
    }

    public void setCommentTagList(List<String> commentTagList) {
        this.commentTagList = commentTagList;
    }
}
