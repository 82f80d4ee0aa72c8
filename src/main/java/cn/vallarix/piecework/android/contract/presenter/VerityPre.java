/*
 * Uploads verification images and saves a user's identity, health and contract details. Each image
 * is read from disk in one go, Base64-encoded and sent through the model. The returned URL goes
 * back to the view either per field, through uploadFile, or collected into the contractImages
 * list, through setContractImage. Each save method reports success with its own fixed tag ("id",
 * "health", "contract") so a single view callback can tell them apart. A payload resultCode other
 * than "00" produces no view call.
 */
package cn.vallarix.piecework.android.contract.presenter;

import cn.vallarix.piecework.android.bean.ResultBean;
import cn.vallarix.piecework.android.bean.UploadResultBean;
import cn.vallarix.piecework.android.contract.VerityContract;
import cn.vallarix.piecework.android.contract.model.VerityMdl;
import cn.vallarix.piecework.android.imagepick.bean.ImageItem;
import cn.vallarix.piecework.android.util.ThreeDES;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class VerityPre extends BasePreImpl<VerityContract.View> implements VerityContract.Presenter {
    private VerityContract.Model verityMdl;
    private boolean onceConect = true;//是否可连接服务器

    /**
     * Holds contract images in upload order. An item is added only when its upload returns "00",
     * and it then carries its remote url.
     */
    private List<ImageItem> contractImages = new ArrayList<>();//合同图片

    public VerityPre(VerityContract.View view) {
        super(view);
        verityMdl = new VerityMdl();
    }

    @Override
    public void onDestory() {
        verityMdl.onDestory();
    }

    @Override
    public void uploadFile(String unused, String filePath, String field) {
        File file = new File(filePath);
        //先将文件转成base64编码，然后上传；
        String strFile = null;
        try {
            FileInputStream inputFile = new FileInputStream(file);
            // The buffer is sized from file.length() cast to int, so the whole file is held in
            // memory before encoding.
            byte[] buffer = new byte[(int) file.length()];
            inputFile.read(buffer);
            inputFile.close();
            strFile = android.util.Base64.encodeToString(buffer, android.util.Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (strFile != null) {
            verityMdl.uploadFile(strFile, bean -> {
                if ("0000".equals(bean.rspCode)) {
                    String json = ThreeDES.getValue(bean.getData());
                    UploadResultBean uploadResultBean = new Gson().fromJson(json, UploadResultBean.class);
                    if ("00".equals(uploadResultBean.resultCode)) {
                        // field is passed back with the URL so the view knows which image slot the
                        // URL belongs to.
                        mView.setImageUrl(uploadResultBean.imgUrl, field);
                    }
                } else {
                    mView.showMsg("请求失败！");
                }
            });
        }
    }

    @Override
    public void saveUserPersonal(String cardName, String gender, String cardNo, String cardDate, String backSideUrl, String frontSideUrl) {
        // The arguments are forwarded to the model in the same order they were received.
        verityMdl.saveUserPersonal(cardName, gender, cardNo, cardDate, backSideUrl, frontSideUrl, bean -> {
            String json = ThreeDES.getValue(bean.getData());
            if ("0000".equals(bean.rspCode)) {
                // Success is signalled only by setCommitResult with the tag "id"; a resultCode
                // other than "00" shows nothing.
                ResultBean resultBean = new Gson().fromJson(json, ResultBean.class);
                //返回响应结果
                if ("00".equals(resultBean.resultCode)) {
                    //保存信息成功
                    mView.setCommitResult("id");
                }
            } else {
                mView.showMsg("请求失败！");
            }
        });
    }

    @Override
    public void saveUserHealth(String workType, String workNo, String workDate, String backSideUrl, String frontSideUrl) {
        verityMdl.saveUserHealth(workType, workNo, workDate, backSideUrl, frontSideUrl, bean -> {
            String json = ThreeDES.getValue(bean.getData());
            if ("0000".equals(bean.rspCode)) {
                // Same handling as saveUserPersonal, tagged "health" on success.
                ResultBean resultBean = new Gson().fromJson(json, ResultBean.class);
                //返回响应结果
                if ("00".equals(resultBean.resultCode)) {
                    //保存信息成功
                    mView.setCommitResult("health");
                }
            } else {
                mView.showMsg("请求失败！");
            }
        });
    }

    @Override
    public void saveUserContractInfo(String contractDate, String contractList) {
        verityMdl.saveUserContractInfo(contractDate, contractList, bean -> {
            String json = ThreeDES.getValue(bean.getData());
            if ("0000".equals(bean.rspCode)) {
                // Same handling again, tagged "contract" on success.
                ResultBean resultBean = new Gson().fromJson(json, ResultBean.class);
                //返回响应结果
                if ("00".equals(resultBean.resultCode)) {
                    //保存信息成功
                    mView.setCommitResult("contract");
                }
            } else {
                mView.showMsg("请求失败！");
            }
        });
    }

    @Override
    public void setContractImage(ImageItem item, boolean clearFirst) {
        // Committing is disabled while this upload is pending and re-enabled as soon as the
        // model's callback runs, whether the upload succeeded or not.
        mView.setCanCommitContract(false);
        // clearFirst starts a fresh set. With two images stored, clearFirst=true leaves only this
        // image once its upload succeeds, while false makes three.
        if (clearFirst) contractImages.clear();

        //先提交图片
        File file = new File(item.path);

        //先将文件转成base64编码，然后上传；
        String strFile = null;
        try {
            FileInputStream inputFile = new FileInputStream(file);
            // Reads the file exactly as uploadFile does.
            byte[] buffer = new byte[(int) file.length()];
            inputFile.read(buffer);
            inputFile.close();
            strFile = android.util.Base64.encodeToString(buffer, android.util.Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (strFile != null) {
            verityMdl.uploadFile(strFile, bean -> {
                mView.setCanCommitContract(true);
                if ("0000".equals(bean.rspCode)) {
                    String json = ThreeDES.getValue(bean.getData());
                    UploadResultBean uploadResultBean = new Gson().fromJson(json, UploadResultBean.class);
                    if ("00".equals(uploadResultBean.resultCode)) {
                        // The caller's item object itself is changed to carry its remote URL.
                        item.url = uploadResultBean.imgUrl;
                        contractImages.add(item);
                        // The whole accumulated list is passed to the view each time, not just the
                        // new item.
                        mView.setUploadResult(contractImages);//多个图片叠加显示
                    }
                } else {
                    mView.showMsg("请求失败！");
                }
            });
        }
    }
}
