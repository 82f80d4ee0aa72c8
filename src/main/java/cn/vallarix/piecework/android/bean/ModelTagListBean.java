/*
 * Holds a result code and message plus a list of model tags, each a code and name pair.
 */
package cn.vallarix.piecework.android.bean;

import java.util.List;

public class ModelTagListBean {

    public String resultCode;
    public String resultMesg;
    public List<ModelBean> modelTagList;

    /**
     * Despite the name, this reads and writes modelTagList; the class has no banner list.
     */
    public List<ModelBean> getBannerList() {
        return modelTagList;
    }

    public void setBannerList(List<ModelBean> modelTagList) {
        this.modelTagList = modelTagList;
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


    public class ModelBean {
        public String tagCode;
        public String tagName;

    }
}
