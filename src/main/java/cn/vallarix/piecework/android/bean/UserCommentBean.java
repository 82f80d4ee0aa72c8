/*
 * Holds a result code and message plus one comment's id, user name, description, image list and
 * tag list. All fields are private, with getters and no setters or constructor, so the shown code
 * can only read them.
 */
package cn.vallarix.piecework.android.bean;

import java.util.List;

/**
 * 执行者对任务的评价。两个列表可能为 null。
 */
public class UserCommentBean {
    private String resultCode;
    private String resultMesg;
    private String commentId;
    private String userName;
    private String description;
    private List<String> commentImgList;
    private List<String> commentTagList;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMesg() {
        return resultMesg;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getUserName() {
        return userName;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getCommentImgList() {
        return commentImgList;
    }

    public List<String> getCommentTagList() {
        return commentTagList;
    }
}
