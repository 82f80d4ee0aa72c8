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
        /**
         * Callbacks the presenter uses to update the home screens. Each isNull flag tells the view
         * whether a list page came back empty.
         */
        interface View extends BaseView {

                void setImageUrl(String uploadPath, String sign);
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
                /**
                 * Tells the view whether the contract may be submitted yet.
                 */
                void setCanCommitContract(boolean isCan);
                void setMessageList(List<MessageListBean.MessageBean> list);
                void dismissPop();
                void dismissPop2();
                void reloadMsg();
                void showMsgNull(boolean isNull);
                void refreshUserPieceData();
                void showUserPieceNull(boolean isNull);
                void showUserAllowNull(boolean isNull);
                void onRefreshUserPiece();
                void onLoadUserPiece(boolean isNull);
                void onRefreshUserAllow();
                void onloadcUserAllow(boolean isNull);
                void onRefreshMessage();
                void onLoadMessage(boolean isNull);

        }

        /**
         * Presenter calls carry UI paging flags and whole beans. The model versions take only
         * plain string arguments.
         */
        interface Presenter extends BasePresenter{
                void setContractImage(ImageItem imageItem,boolean isSign);
                /**
                 * contractType and fileExt stay in the presenter, because Model.uploadFile
                 * receives only the file path.
                 */
                void uploadFile(String filePath, String contractType, String fileExt);
                void queryModelTagList(String modelId);
                void queryUserComment(String pieceworkId, String modelId);
                void queryManagerComment(String pieceworkId);
                void queryAppModelList();
                void queryBannerList();
                /**
                 * isLoadMore and isRefresh are handled by the presenter. The model gets only the
                 * page number, page size and status, all as strings.
                 */
                void queryUserPieceworkList(boolean isLoadMore,boolean isRefresh,String pageNo, String pageSize, String updateStatus);
                void queryUserAllowReceiptList(boolean isLoadMore,boolean isRefresh,String pageNo, String pageSize,String modelId);
                void queryShopPieceworkDetail(String storePieceworkId);
                void queryUserPieceworkDetail(String storePieceworkId);
                /**
                 * Both methods take the whole ReceiptBean, while the model versions take only a
                 * storePieceworkId string.
                 */
                void pieceworkReceipt(AllowReceiptBean.ReceiptBean bean);
                void pieceworkGrab(AllowReceiptBean.ReceiptBean bean);
                void managerLogout();
                /**
                 * The presenter names this pieceworkId, while the model names it storePieceworkId
                 * in the same position.
                 */
                void pieceworkBegin(String pieceworkId);
                void pieceworkLeave(String pieceworkId);
                void pieceworkFinish(String pieceworkId, String mid, String signUrl,String remark);
                void countUnreadMessage(String isUndeal);
                /**
                 * The flag order here is isRefresh then isLoadMore, the reverse of the two list
                 * queries above. Check the order at each call site.
                 */
                void queryUserMessageList(boolean isRefresh,boolean isLoadMore,String pageNo, String pageSize);
                void messageRead(String messageId);
        }


        /**
         * Every model result arrives through BaseModelImpl.Callback typed to BaseBean.
         */
        interface Model extends BaseModel {
                void uploadFile(String filePath, BaseModelImpl.Callback<BaseBean> callback);
                void queryModelTagList(String modelId, BaseModelImpl.Callback<BaseBean> callback);
                void queryUserComment(String pieceworkId, String modelId, BaseModelImpl.Callback<BaseBean> callback);
                /**
                 * The model variant takes an imei argument where the presenter takes pieceworkId.
                 */
                void queryManagerComment(String imei, BaseModelImpl.Callback<BaseBean> callback);
                /**
                 * appId is passed only at the model level. The presenter versions of these two
                 * methods take no arguments.
                 */
                void queryAppModelList(String appId, BaseModelImpl.Callback<BaseBean> callback);
                void queryBannerList(String appId, BaseModelImpl.Callback<BaseBean> callback);
                void queryUserPieceworkList(String pageNo, String pageSize, String updateStatus, BaseModelImpl.Callback<BaseBean> callback);
                void queryUserAllowReceiptList(String pageNo, String pageSize,String modelId, BaseModelImpl.Callback<BaseBean> callback);
                void queryShopPieceworkDetail(String storePieceworkId, BaseModelImpl.Callback<BaseBean> callback);
                void queryUserPieceworkDetail(String storePieceworkId, BaseModelImpl.Callback<BaseBean> callback);
                void pieceworkReceipt(String storePieceworkId, BaseModelImpl.Callback<BaseBean> callback);
                void pieceworkGrab(String storePieceworkId, BaseModelImpl.Callback<BaseBean> callback);
                void managerLogout(BaseModelImpl.Callback<BaseBean> callback);
                void pieceworkBegin(String storePieceworkId,BaseModelImpl.Callback<BaseBean> callback);
                void pieceworkLeave(String storePieceworkId,BaseModelImpl.Callback<BaseBean> callback);
                void pieceworkFinish(String storePieceworkId, String mid, String signUrl,String remark, BaseModelImpl.Callback<BaseBean> callback);
                /**
                 * Named isUnread here but isUndeal in the presenter. It is the same single string
                 * argument.
                 */
                void countUnreadMessage(String isUnread, BaseModelImpl.Callback<BaseBean> callback);
                void queryUserMessageList(String pageNo, String pageSize, BaseModelImpl.Callback<BaseBean> callback);
                void messageRead(String messageId, BaseModelImpl.Callback<BaseBean> callback);
        }
}
