/*
 * Holds a result code and message with a list of banner entries, each carrying title, url, type
 * and remark strings; the outer fields are public and mirrored by getters and setters.
 */
package cn.vallarix.piecework.android.bean;

import java.io.Serializable;
import java.util.List;

public class BannerListBean {
    public String resultCode;
    public String resultMesg;
    public List<BannerBean> bannerList;

    public List<BannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerBean> bannerList) {
        this.bannerList = bannerList;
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
     * Non-static inner class, so each instance is tied to an enclosing BannerListBean.
     */
    public class BannerBean implements Serializable{
        public String title;
        public String url;
        public String type;
        public String remark;

    }
}
