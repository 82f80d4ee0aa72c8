/*
 * Holds the reply to an image upload: a result code, a message and imgUrl, each as a public string
 * field with a matching getter and setter.
 */
package cn.vallarix.piecework.android.bean;

public class UploadResultBean {

    public String resultCode;
    public String resultMesg;
    /**
     * imgUrl is stored exactly as set; nothing here checks its form.
     */
    public String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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
