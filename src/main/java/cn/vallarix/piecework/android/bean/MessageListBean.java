/*
 * Holds a result code and message plus a list of messages, each with id, type, title, content,
 * status, creation date and remark as strings.
 */
package cn.vallarix.piecework.android.bean;

import java.util.List;

public class MessageListBean {

    public String resultCode;
    public String resultMesg;
    public List<MessageBean> messageList;

    public List<MessageBean> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageBean> messageList) {
        this.messageList = messageList;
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
     * Non-static inner class, bound to an enclosing MessageListBean instance.
     */
    public class MessageBean {
        public String messageId;
        public String messageType;
        public String messageTitle;
        public String messageContent;
        public String messageStatus;
        public String createDate;
        public String remark;

    }
}
