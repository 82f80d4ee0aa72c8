/*
 * Declares the main screen's MVP contract: the View shows lists, details, counts and upload
 * results, the Presenter takes screen-level requests, and each Model method delivers its result as
 * a BaseBean through BaseModelImpl.Callback. Most Presenter methods have a Model twin. Several
 * Presenter signatures, however, carry paging flags or whole beans that the Model versions drop,
 * so the Presenter has to convert those arguments and keep that state itself.
 */
package cn.vallarix.piecework.android.contract;

import cn.vallarix.piecework.android.bean.AllowReceiptBean;
import cn.vallarix.piecework.android.bean.BannerListBean;
import cn.vallarix.piecework.android.bean.BaseBean;
import cn.vallarix.piecework.android.bean.ManagerCommentBean;
import cn.vallarix.piecework.android.bean.MessageListBean;
import cn.vallarix.piecework.android.bean.ModelListBean;
import cn.vallarix.piecework.android.bean.ModelTagListBean;
import cn.vallarix.piecework.android.bean.PieceworkDetailsBean;
import cn.vallarix.piecework.android.bean.PieceworkListBean;
import cn.vallarix.piecework.android.bean.ReceiptDetailsBean;
import cn.vallarix.piecework.android.bean.UserCommentBean;
import cn.vallarix.piecework.android.contract.model.BaseModelImpl;
import cn.vallarix.piecework.android.imagepick.bean.ImageItem;

import java.util.List;

/**
 * Des:主页请求
 */
public interface CenterContract {
        interface View extends BaseView {

                /**
                 * field comes back from Presenter.uploadFile, which lets the View match the
                 * returned path to the request that asked for it.
                 */
                void setImageUrl(String uploadPath, String field);
                void setMsgCount(int count);
                void setManagerComment(ManagerCommentBean bean);
                void setUserComment(UserCommentBean bean);
                void setModelTagList(ModelTagListBean bean);
                void setAppModelList(ModelListBean bean);
                void setBannerListBean(BannerListBean bean);
                void setPieceWork(List<PieceworkListBean.Piecework> info);
                void setUserAllowReceipt(List<AllowReceiptBean.ReceiptBean> info);
                void setShopPieceworkDetail(ReceiptDetailsBean info);
                void setUserPieceDetails(PieceworkDetailsBean info);
                void setUploadResult(List<ImageItem> list);
                void setCanCommitContract(boolean isCan);
                void setMessageList(List<MessageListBean.MessageBean> list);
                void dismissPop();
                void dismissPop2();
                void reloadMsg();
                void showMsgNull(boolean isNull);
                void refreshUserPieceData();
                void showUserPieceNull(boolean isNull);
                void showUserAllowNull(boolean isNull);
                /**
                 * These refresh and load-more callbacks belong to the three paged lists: user
                 * piecework, allowed receipts and messages. They match the three Presenter queries
                 * that take isFirstPage and isRefresh.
                 */
                void onRefreshUserPiece();
                void onLoadUserPiece(boolean isNull);
                void onRefreshUserAllow();
                void onloadcUserAllow(boolean isNull);
                void onRefreshMessage();
                void onLoadMessage(boolean isNull);

        }

        interface Presenter extends BasePresenter{
                void setContractImage(ImageItem imageItem,boolean clearFirst);
                /**
                 * Takes a file path, while Model.uploadFile takes a Base64 string, so the
                 * Presenter must read and encode the file before calling the Model. field never
                 * reaches the Model, so the Presenter must keep it to pass to View.setImageUrl.
                 */
                void uploadFile(String unused, String filePath, String field);
                void queryModelTagList(String pieceworkModelCode);
                void queryUserComment(String userPieceworkId, String commentType);
                void queryManagerComment(String commentId);
                /**
                 * queryAppModelList and queryBannerList take no arguments here, but their Model
                 * versions need an appId, which the Presenter has to supply.
                 */
                void queryAppModelList();
                void queryBannerList();
                /**
                 * isFirstPage and isRefresh stay in the Presenter; only workState, perPage and
                 * currentPage reach the Model. The page values are strings, so page 2 is sent as
                 * "2".
                 */
                void queryUserPieceworkList(boolean isFirstPage,boolean isRefresh,String workState, String perPage, String currentPage);
                void queryUserAllowReceiptList(boolean isFirstPage,boolean isRefresh,String modelCode, String perPage,String currentPage);
                void queryShopPieceworkDetail(String storePieceworkId);
                void queryUserPieceworkDetail(String userPieceworkId);
                /**
                 * pieceworkReceipt and pieceworkGrab take the whole receipt bean, but the Model
                 * versions take only storePieceworkId, so the Presenter pulls that id out of the
                 * bean.
                 */
                void pieceworkReceipt(AllowReceiptBean.ReceiptBean bean);
                void pieceworkGrab(AllowReceiptBean.ReceiptBean bean);
                void managerLogout();
                void pieceworkBegin(String userPieceworkId);
                void pieceworkLeave(String userPieceworkId);
                /**
                 * commentImgList and commentTagList are single strings, so several images or tags
                 * have to be packed into one string each. This contract does not fix that format.
                 */
                void pieceworkFinish(String userPieceworkId, String description, String commentImgList,String commentTagList);
                void countUnreadMessage(String isUndeal);
                void queryUserMessageList(boolean isFirstPage,boolean isRefresh,String perPage, String currentPage);
                void messageRead(String messageId);
        }


        /**
         * Every method ends with a BaseModelImpl.Callback<BaseBean>, so each result arrives typed
         * as BaseBean whatever it contains.
         */
        interface Model extends BaseModel {
                void uploadFile(String base64Img, BaseModelImpl.Callback<BaseBean> callback);
                void queryModelTagList(String pieceworkModelCode, BaseModelImpl.Callback<BaseBean> callback);
                void queryUserComment(String userPieceworkId, String commentType, BaseModelImpl.Callback<BaseBean> callback);
                void queryManagerComment(String commentId, BaseModelImpl.Callback<BaseBean> callback);
                void queryAppModelList(String appId, BaseModelImpl.Callback<BaseBean> callback);
                void queryBannerList(String appId, BaseModelImpl.Callback<BaseBean> callback);
                void queryUserPieceworkList(String workState, String perPage, String currentPage, BaseModelImpl.Callback<BaseBean> callback);
                void queryUserAllowReceiptList(String modelCode, String perPage,String currentPage, BaseModelImpl.Callback<BaseBean> callback);
                void queryShopPieceworkDetail(String storePieceworkId, BaseModelImpl.Callback<BaseBean> callback);
                void queryUserPieceworkDetail(String userPieceworkId, BaseModelImpl.Callback<BaseBean> callback);
                void pieceworkReceipt(String storePieceworkId, BaseModelImpl.Callback<BaseBean> callback);
                void pieceworkGrab(String storePieceworkId, BaseModelImpl.Callback<BaseBean> callback);
                void managerLogout(BaseModelImpl.Callback<BaseBean> callback);
                void pieceworkBegin(String userPieceworkId,BaseModelImpl.Callback<BaseBean> callback);
                void pieceworkLeave(String userPieceworkId,BaseModelImpl.Callback<BaseBean> callback);
                void pieceworkFinish(String userPieceworkId, String description, String commentImgList,String commentTagList, BaseModelImpl.Callback<BaseBean> callback);
                void countUnreadMessage(String isUndeal, BaseModelImpl.Callback<BaseBean> callback);
                void queryUserMessageList(String perPage, String currentPage, BaseModelImpl.Callback<BaseBean> callback);
                void messageRead(String messageId, BaseModelImpl.Callback<BaseBean> callback);
        }
}
