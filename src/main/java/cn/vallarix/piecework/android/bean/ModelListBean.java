/*
 * Holds a result code, a result message and the module list. Each ModelBean is Serializable and
 * exposes a code, a name and an image address.
 */
package cn.vallarix.piecework.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 任务中心的模块列表。
 */
public class ModelListBean {
    public String resultCode;
    public String resultMesg;
    public List<ModelBean> modelList;

    public List<ModelBean> getModelList() {
        return modelList;
    }

    public static class ModelBean implements Serializable {
        public String modelCode;
        public String modelName;
        public String modelImgUrl;
    }
}
