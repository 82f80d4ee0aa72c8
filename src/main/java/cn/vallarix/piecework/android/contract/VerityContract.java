/*
 * Declares the identity verification screen's MVP contract. The Presenter saves personal, health
 * and contract data and uploads images, and the Model adds a BaseBean callback to each save and
 * upload. The View receives upload results, image URLs, a commit result and a flag saying whether
 * a commit is allowed.
 */
package cn.vallarix.piecework.android.contract;

import cn.vallarix.piecework.android.bean.BaseBean;
import cn.vallarix.piecework.android.contract.model.BaseModelImpl;
import cn.vallarix.piecework.android.imagepick.bean.ImageItem;

import java.util.List;

/**
 * Des:实名认证
 */
public interface VerityContract {
        interface View extends BaseView {

                void setUploadResult(List<ImageItem> list);
                void setImageUrl(String uploadPath, String field);
                void setCommitResult(String info);
                void setCanCommitContract(boolean isCan);
        }

        interface Presenter extends BasePresenter{
        //保存个人信息
        void saveUserPersonal(String cardName, String gender, String cardNo, String cardDate, String backSideUrl, String frontSideUrl);
        //保存用户健康信息
        void  saveUserHealth( String workType,  String workNo,  String workDate, String backSideUrl, String frontSideUrl);
        //保存用户合同信息
        void  saveUserContractInfo(String contractDate,String contractList);
                /**
                 * Has no Model counterpart, so the Presenter handles it without a Model call.
                 */
                void setContractImage(ImageItem imageItem,boolean clearFirst);
                /**
                 * Uploads the file at filePath as Base64. unused is ignored; field is handed back to
                 * View.setImageUrl.
                 */
                void uploadFile(String unused, String filePath, String field);
        }


        interface Model extends BaseModel {
                /**
                 * Takes Base64 text rather than a path, so the file must be read and encoded
                 * before this call.
                 */
                void uploadFile(String base64Img, BaseModelImpl.Callback<BaseBean> callback);
                void saveUserPersonal(String cardName, String gender, String cardNo, String cardDate, String backSideUrl, String frontSideUrl, BaseModelImpl.Callback<BaseBean> callback);
                void  saveUserHealth( String workType,  String workNo,  String workDate, String backSideUrl, String frontSideUrl, BaseModelImpl.Callback<BaseBean> callback);
                /**
                 * contractList is one string here, while UserContractBean holds contracts as a
                 * List<String>, so a list has to be joined into a single string before saving.
                 */
                void  saveUserContractInfo(String contractDate,String contractList, BaseModelImpl.Callback<BaseBean> callback);
        }
}
