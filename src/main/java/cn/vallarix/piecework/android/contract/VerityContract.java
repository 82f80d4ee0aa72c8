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

                /**
                 * Hands the view the image list after an upload.
                 */
                void setUploadResult(List<ImageItem> list);
                void setImageUrl(String uploadPath, String sign);
                void setCommitResult(String info);
                void setCanCommitContract(boolean isCan);
        }

        interface Presenter extends BasePresenter{
        //保存个人信息
        void saveUserPersonal(String name, String age, String idNo, String phone, String frontImage, String backImage);
        //保存用户健康信息
        void  saveUserHealth( String type,  String checkUrl,  String code, String validDate, String remark);
        //保存用户合同信息
        void  saveUserContractInfo(String prompt,String signUrl);
                void setContractImage(ImageItem imageItem,boolean isSign);
                /**
                 * Only filePath reaches Model.uploadFile. contractType and fileExt stay with the
                 * presenter.
                 */
                void uploadFile(String filePath, String contractType, String fileExt);
        }


        interface Model extends BaseModel {
                void uploadFile(String filePath, BaseModelImpl.Callback<BaseBean> callback);
                void saveUserPersonal(String name, String age, String idNo, String phone, String frontImage, String backImage, BaseModelImpl.Callback<BaseBean> callback);
                void  saveUserHealth( String type,  String checkUrl,  String code, String validDate, String remark, BaseModelImpl.Callback<BaseBean> callback);
                void  saveUserContractInfo(String prompt,String signUrl, BaseModelImpl.Callback<BaseBean> callback);
        }
}
