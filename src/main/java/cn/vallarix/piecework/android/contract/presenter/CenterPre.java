/*
 * Presenter for the app's main area that sends each view request through a CenterContract.Model
 * and routes the asynchronous callback back to the view. Most callbacks follow one path: a rspCode
 * of "0000" runs the payload through ThreeDES.getValue and Gson, then a resultCode of "00"
 * triggers the view update, and any other rspCode shows a generic failure message. Three paged
 * lists (allowed receipts, user piecework and messages) live in this presenter. Each is cleared,
 * replaced or appended according to the isFirstPage and isRefresh flags, and the same list object
 * goes to the view each time. Images are read from disk into Base64 before upload, and
 * successfully uploaded contract images build up in a separate list.
 */
package cn.vallarix.piecework.android.contract.presenter;

import android.util.Base64;

import cn.vallarix.piecework.android.bean.AllowReceiptBean;
import cn.vallarix.piecework.android.bean.BannerListBean;
import cn.vallarix.piecework.android.bean.ManagerCommentBean;
import cn.vallarix.piecework.android.bean.MessageListBean;
import cn.vallarix.piecework.android.bean.ModelListBean;
import cn.vallarix.piecework.android.bean.ModelTagListBean;
import cn.vallarix.piecework.android.bean.MsgCountBean;
import cn.vallarix.piecework.android.bean.PieceworkDetailsBean;
import cn.vallarix.piecework.android.bean.PieceworkListBean;
import cn.vallarix.piecework.android.bean.ReceiptDetailsBean;
import cn.vallarix.piecework.android.bean.ResultBean;
import cn.vallarix.piecework.android.bean.UploadResultBean;
import cn.vallarix.piecework.android.bean.UserCommentBean;
import cn.vallarix.piecework.android.comm.Constants;
import cn.vallarix.piecework.android.contract.CenterContract;
import cn.vallarix.piecework.android.contract.model.CenterMdl;
import cn.vallarix.piecework.android.imagepick.bean.ImageItem;
import cn.vallarix.piecework.android.util.ThreeDES;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class CenterPre extends BasePreImpl<CenterContract.View> implements CenterContract.Presenter {
    /**
     * Rows of the allowed-receipt list gathered across pages. After a successful receipt or grab,
     * removeReceipt deletes the matching rows from here before the list is pushed to the view
     * again.
     */
    List<AllowReceiptBean.ReceiptBean> receiptBeans;
    /**
     * Rows of the user's piecework list gathered across pages; queryUserPieceworkList manages them
     * with the same rules as receiptBeans.
     */
    private List<PieceworkListBean.Piecework> pieceworks;
    /**
     * Rows of the message list gathered across pages; queryUserMessageList manages them with the
     * same rules as receiptBeans.
     */
    private List<MessageListBean.MessageBean> messageBeans;
    private CenterContract.Model centerMdl;
    /**
     * Contract images whose upload succeeded, each carrying its returned url. The list is cleared
     * only when setContractImage is called with clearFirst set.
     */
    private List<ImageItem> contractImages;

    public CenterPre(CenterContract.View view) {
        super(view);
        receiptBeans = new ArrayList<>();
        pieceworks = new ArrayList<>();
        messageBeans = new ArrayList<>();
        contractImages = new ArrayList<>();
        centerMdl = new CenterMdl();
    }

    @Override
    public void onDestory() {
        // Only the reference is dropped; the model's own onDestory is not called here. After this,
        // every request method needs a model again, so none may be called.
        centerMdl = null;
    }

    @Override
    public void queryBannerList() {
        centerMdl.queryBannerList(Constants.APP_ID, baseBean -> {
            // The payload is decoded only when rspCode is "0000". After that, a resultCode other
            // than "00" ends silently, with no message.
            if ("0000".equals(baseBean.rspCode)) {
                String data = ThreeDES.getValue(baseBean.getData());
                BannerListBean bannerListBean = new Gson().fromJson(data, BannerListBean.class);
                if ("00".equals(bannerListBean.resultCode)) {
                    mView.setBannerListBean(bannerListBean);
                }
            } else {
                mView.showMsg("请求失败！");
            }
        });
    }

    @Override
    public void queryAppModelList() {
        centerMdl.queryAppModelList(Constants.APP_ID, baseBean -> {
            if ("0000".equals(baseBean.rspCode)) {
                String data = ThreeDES.getValue(baseBean.getData());
                ModelListBean modelListBean = new Gson().fromJson(data, ModelListBean.class);
                if ("00".equals(modelListBean.resultCode)) {
                    mView.setAppModelList(modelListBean);
                }
            } else {
                mView.showMsg("请求失败！");
            }
        });

    }

    /**
     * Loads one page of allowed receipts. A first page always clears the list, a refresh replaces
     * it only when the page has rows, and a plain load-more appends. A page with fewer than 20
     * rows calls onloadcUserAllow(true), the signal this code sends whenever no further page is
     * expected.
     */
    @Override
    public void queryUserAllowReceiptList(final boolean isFirstPage, final boolean isRefresh,
                                          String modelCode, String perPage, String currentPage) {
        centerMdl.queryUserAllowReceiptList(modelCode, perPage, currentPage, baseBean -> {
            if ("0000".equals(baseBean.rspCode)) {
                String data = ThreeDES.getValue(baseBean.getData());
                AllowReceiptBean allowReceiptBean = new Gson().fromJson(data, AllowReceiptBean.class);
                if ("00".equals(allowReceiptBean.resultCode)) {
                    if (isFirstPage) {
                        // The clear comes before the empty check. An empty first page therefore
                        // leaves the list empty without pushing it to the view; only the empty
                        // state and the end-of-data signal are sent.
                        receiptBeans.clear();
                        if (allowReceiptBean.getPieceworkList().size() > 0) {
                            receiptBeans.addAll(allowReceiptBean.getPieceworkList());
                            mView.setUserAllowReceipt(receiptBeans);

                            if (allowReceiptBean.getPieceworkList().size() < 20) {
                                mView.onloadcUserAllow(true);
                            }

                        } else {
                            mView.showUserAllowNull(true);
                            mView.onloadcUserAllow(true);
                        }
                    } else {
                        //下拉加载更多
                        if (isRefresh) {
                            // Unlike the first-page branch, an empty refresh keeps the old rows in
                            // receiptBeans and only shows the empty state.
                            if (allowReceiptBean.pieceworkList.size() > 0) {
                                receiptBeans.clear();
                                receiptBeans.addAll(allowReceiptBean.getPieceworkList());
                                mView.setUserAllowReceipt(receiptBeans);
                                mView.onRefreshUserAllow();
                                if (allowReceiptBean.getPieceworkList().size() < 20) {
                                    mView.onloadcUserAllow(true);
                                }
                            } else {
                                mView.showUserAllowNull(true);
                                mView.onloadcUserAllow(true);
                            }
                        } else {
                            if (allowReceiptBean.getPieceworkList().size() > 0) {
                                receiptBeans.addAll(allowReceiptBean.getPieceworkList());
                                mView.setUserAllowReceipt(receiptBeans);
                                // For example, a load-more that returns 20 rows appends them and
                                // sends only false. One that returns 7 rows sends false and then
                                // true, so the later true marks the end of the data.
                                mView.onloadcUserAllow(false);
                                if (allowReceiptBean.getPieceworkList().size() < 20) {
                                    mView.onloadcUserAllow(true);
                                }
                            } else {
                                // An empty load-more page adds nothing and only reports the end of
                                // the data.
                                mView.onloadcUserAllow(true);
                            }
                        }
                    }

                }
            } else {
                mView.showMsg("请求失败！");
            }
        });
    }

    @Override
    public void queryShopPieceworkDetail(String storePieceworkId) {
        centerMdl.queryShopPieceworkDetail(storePieceworkId, baseBean -> {
            if ("0000".equals(baseBean.rspCode)) {
                String data = ThreeDES.getValue(baseBean.getData());
                ReceiptDetailsBean receiptDetailsBean = new Gson().fromJson(data, ReceiptDetailsBean.class);
                if ("00".equals(receiptDetailsBean.resultCode)) {
                    mView.setShopPieceworkDetail(receiptDetailsBean);
                }
            } else {
                mView.showMsg("请求失败！");
            }
        });
    }

    /**
     * On success, the row is removed locally by id and the shorter list is pushed to the view,
     * with no reload of the page. resultMesg is shown whether or not resultCode is "00".
     */
    @Override
    public void pieceworkReceipt(AllowReceiptBean.ReceiptBean receiptBean) {
        centerMdl.pieceworkReceipt(receiptBean.storePieceworkId, baseBean -> {
            if ("0000".equals(baseBean.rspCode)) {
                String data = ThreeDES.getValue(baseBean.getData());
                ResultBean resultBean = new Gson().fromJson(data, ResultBean.class);
                if ("00".equals(resultBean.resultCode)) {
                    removeReceipt(receiptBean.storePieceworkId);
                    mView.setUserAllowReceipt(receiptBeans);
                }
                mView.showMsg(resultBean.resultMesg);
            } else {
                mView.showMsg("请求失败！");
            }
        });
    }

    /**
     * 按 storePieceworkId 移除已接的任务
     */
    private void removeReceipt(String storePieceworkId) {
        // Walks backwards so that removing an index does not shift rows that are still to be
        // checked. Every row carrying the id is removed, not just the first.
        for (int i = receiptBeans.size() - 1; i >= 0; i--) {
            if (storePieceworkId.equals(receiptBeans.get(i).storePieceworkId)) {
                receiptBeans.remove(i);
            }
        }
    }

    /**
     * Same flow as pieceworkReceipt; only the model request differs.
     */
    @Override
    public void pieceworkGrab(AllowReceiptBean.ReceiptBean receiptBean) {
        centerMdl.pieceworkGrab(receiptBean.storePieceworkId, baseBean -> {
            if ("0000".equals(baseBean.rspCode)) {
                String data = ThreeDES.getValue(baseBean.getData());
                ResultBean resultBean = new Gson().fromJson(data, ResultBean.class);
                if ("00".equals(resultBean.resultCode)) {
                    removeReceipt(receiptBean.storePieceworkId);
                    mView.setUserAllowReceipt(receiptBeans);
                }
                mView.showMsg(resultBean.resultMesg);
            } else {
                mView.showMsg("请求失败！");
            }
        });
    }

    /**
     * Same paging rules as queryUserAllowReceiptList, applied to pieceworks through
     * onLoadUserPiece, onRefreshUserPiece and showUserPieceNull.
     */
    @Override
    public void queryUserPieceworkList(final boolean isFirstPage, final boolean isRefresh,//是否下拉加载更多 /刷新訂單状态
                                       String workState, String perPage, String currentPage) {
        centerMdl.queryUserPieceworkList(workState, perPage, currentPage, baseBean -> {
            if ("0000".equals(baseBean.rspCode)) {
                String data = ThreeDES.getValue(baseBean.getData());
                PieceworkListBean pieceworkListBean = new Gson().fromJson(data, PieceworkListBean.class);
                if ("00".equals(pieceworkListBean.resultCode)) {
                    if (isFirstPage) {
                        pieceworks.clear();
                        if (pieceworkListBean.getUserPieceworkList().size() > 0) {
                            pieceworks.addAll(pieceworkListBean.getUserPieceworkList());
                            mView.setPieceWork(pieceworks);
                            // Fewer than 20 rows on the first page means there is nothing more to
                            // load; with exactly 20, the load-more state stays as it was.
                            if (pieceworkListBean.getUserPieceworkList().size() < 20) {
                                mView.onLoadUserPiece(true);
                            }

                        } else {
                            mView.showUserPieceNull(true);
                            mView.onLoadUserPiece(true);
                        }

                    } else {//下拉加载更多
                        if (isRefresh) {//刷新状态
                            if (pieceworkListBean.getUserPieceworkList().size() > 0) {
                                pieceworks.clear();
                                pieceworks.addAll(pieceworkListBean.getUserPieceworkList());
                                mView.setPieceWork(pieceworks);
                                mView.onRefreshUserPiece();
                                if (pieceworkListBean.getUserPieceworkList().size() < 20) {
                                    mView.onLoadUserPiece(true);
                                }
                            } else {
                                mView.showUserPieceNull(true);
                                mView.onLoadUserPiece(true);
                            }
                        } else {
                            if (pieceworkListBean.getUserPieceworkList().size() > 0) {
                                pieceworks.addAll(pieceworkListBean.getUserPieceworkList());
                                mView.setPieceWork(pieceworks);
                                mView.onLoadUserPiece(false);
                                if (pieceworkListBean.getUserPieceworkList().size() < 20) {
                                    mView.onLoadUserPiece(true);
                                }
                            } else {
                                mView.onLoadUserPiece(true);
                            }
                        }
                    }
                }

            } else {
                mView.showMsg("请求失败！");
            }
        });
    }

    @Override
    public void queryUserPieceworkDetail(String userPieceworkId) {
        centerMdl.queryUserPieceworkDetail(userPieceworkId, baseBean -> {
            if ("0000".equals(baseBean.rspCode)) {
                String data = ThreeDES.getValue(baseBean.getData());
                PieceworkDetailsBean pieceworkDetailsBean = new Gson().fromJson(data, PieceworkDetailsBean.class);
                if ("00".equals(pieceworkDetailsBean.resultCode)) {
                    mView.setUserPieceDetails(pieceworkDetailsBean);
                }
            } else {
                mView.showMsg("请求失败！");
            }
        });
    }

    @Override
    public void queryModelTagList(String pieceworkModelCode) {
        centerMdl.queryModelTagList(pieceworkModelCode, baseBean -> {
            if ("0000".equals(baseBean.rspCode)) {
                String data = ThreeDES.getValue(baseBean.getData());
                ModelTagListBean modelTagListBean = new Gson().fromJson(data, ModelTagListBean.class);
                if ("00".equals(modelTagListBean.resultCode)) {
                    mView.setModelTagList(modelTagListBean);
                }

            } else {
                mView.showMsg("请求失败！");
            }
        });
    }

    /**
     * On success only the popup is dismissed. The server's result message is shown in both cases.
     */
    @Override
    public void pieceworkFinish(String userPieceworkId, String description, String commentImgList, String commentTagList) {
        centerMdl.pieceworkFinish(userPieceworkId, description, commentImgList, commentTagList, baseBean -> {
            if ("0000".equals(baseBean.rspCode)) {
                String data = ThreeDES.getValue(baseBean.getData());
                ResultBean result = new Gson().fromJson(data, ResultBean.class);
                if ("00".equals(result.resultCode)) {
                    mView.dismissPop2();
                }
                mView.showMsg(result.getResultMesg());

            } else {
                mView.showMsg("请求失败！");
            }
        });
    }

    /**
     * Same paging rules as queryUserAllowReceiptList, applied to messageBeans through
     * onLoadMessage, onRefreshMessage and showMsgNull.
     */
    @Override
    public void queryUserMessageList(final boolean isFirstPage, final boolean isRefresh,
                                     String perPage, String currentPage) {
        centerMdl.queryUserMessageList(perPage, currentPage, baseBean -> {
            if ("0000".equals(baseBean.rspCode)) {
                String data = ThreeDES.getValue(baseBean.getData());
                MessageListBean messageListBean = new Gson().fromJson(data, MessageListBean.class);
                if ("00".equals(messageListBean.resultCode)) {
                    if (isFirstPage) {
                        messageBeans.clear();
                        if (messageListBean.getMessageList().size() > 0) {
                            messageBeans.addAll(messageListBean.getMessageList());
                            mView.setMessageList(messageBeans);
                            if (messageListBean.getMessageList().size() < 20) {
                                mView.onLoadMessage(true);
                            }
                        } else {
                            mView.showMsgNull(true);
                            mView.onLoadMessage(true);
                        }
                    } else {//下拉加载更多
                        // A refresh with rows replaces the whole list; without rows, it keeps the
                        // old messages and only shows the empty state.
                        if (isRefresh) {//刷新状态
                            if (messageListBean.getMessageList().size() > 0) {
                                messageBeans.clear();
                                messageBeans.addAll(messageListBean.getMessageList());
                                mView.setMessageList(messageBeans);

                                mView.onRefreshMessage();

                                if (messageListBean.getMessageList().size() < 20) {
                                    mView.onLoadMessage(true);
                                }

                            } else {
                                mView.showMsgNull(true);
                                mView.onLoadMessage(true);
                            }

                        } else {
                            if (messageListBean.getMessageList().size() > 0) {
                                messageBeans.addAll(messageListBean.getMessageList());
                                mView.setMessageList(messageBeans);
                                mView.onLoadMessage(false);

                                if (messageListBean.getMessageList().size() < 20) {
                                    mView.onLoadMessage(true);
                                }
                            } else {
                                mView.onLoadMessage(true);
                            }

                        }
                    }
                }

            } else {
                mView.showMsg("请求失败！");
            }
        });
    }

    /**
     * Success asks the view to reload its piecework data rather than changing pieceworks here. The
     * result message is shown either way.
     */
    @Override
    public void pieceworkLeave(String userPieceworkId) {
        centerMdl.pieceworkLeave(userPieceworkId, baseBean -> {
            if ("0000".equals(baseBean.rspCode)) {
                String data = ThreeDES.getValue(baseBean.getData());
                ResultBean result = new Gson().fromJson(data, ResultBean.class);

                if ("00".equals(result.resultCode)) {
                    mView.refreshUserPieceData();
                }

                mView.showMsg(result.getResultMesg());

            } else {
                mView.showMsg("请求失败！");
            }
        });

    }

    /**
     * The result message is shown whether or not the comment was set on the view.
     */
    @Override
    public void queryUserComment(String userPieceworkId, String commentType) {
        centerMdl.queryUserComment(userPieceworkId, commentType, baseBean -> {
            if ("0000".equals(baseBean.rspCode)) {
                String data = ThreeDES.getValue(baseBean.getData());
                UserCommentBean userCommentBean = new Gson().fromJson(data, UserCommentBean.class);
                if ("00".equals(userCommentBean.getResultCode())) {
                    mView.setUserComment(userCommentBean);
                }
                mView.showMsg(userCommentBean.getResultMesg());

            } else {
                mView.showMsg("请求失败！");
            }
        });
    }

    @Override
    public void queryManagerComment(String commentId) {
        centerMdl.queryManagerComment(commentId,baseBean->{
            if ("0000".equals(baseBean.rspCode)) {
                String data = ThreeDES.getValue(baseBean.getData());
                ManagerCommentBean managerCommentBean = new Gson().fromJson(data, ManagerCommentBean.class);
                if ("00".equals(managerCommentBean.getResultCode())) {
                    mView.setManagerComment(managerCommentBean);
                }
                mView.showMsg(managerCommentBean.getResultMesg());

            } else {
                mView.showMsg("请求失败！");
            }
        });
    }

    /**
     * Same pattern as pieceworkLeave: success triggers refreshUserPieceData, and resultMesg is
     * always shown.
     */
    @Override
    public void pieceworkBegin(String userPieceworkId) {
        centerMdl.pieceworkBegin(userPieceworkId,baseBean -> {
            if ("0000".equals(baseBean.rspCode)){
                String data = ThreeDES.getValue(baseBean.getData());
                ResultBean resultBean = new Gson().fromJson(data, ResultBean.class);
                if ("00".equals(resultBean.resultCode)){
                    mView.refreshUserPieceData();
                }
                mView.showMsg(resultBean.resultMesg);

            }else {
                mView.showMsg("请求失败！");
            }

        });

    }

    /**
     * Reads the whole file into memory as Base64 and uploads it. The first parameter is not read.
     * field is passed back unchanged with the returned image URL through setImageUrl.
     */
    @Override
    public void uploadFile(final String unused, String filePath, final String field) {
        File file = new File(filePath);
        String base64 = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            fis.read(buffer);
            fis.close();
            base64 = Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception while reading leaves base64 null. The upload is then skipped, with no
        // message to the view.
        if (base64 != null) {
            centerMdl.uploadFile(base64, baseBean -> {
                //解析服务器返回结果
                if ("0000".equals(baseBean.rspCode)) {
                    String json = ThreeDES.getValue(baseBean.getData());
                    UploadResultBean uploadResultBean = new Gson().fromJson(json, UploadResultBean.class);
                    if ("00".equals(uploadResultBean.resultCode)) {
                        mView.setImageUrl(uploadResultBean.imgUrl, field);
                    }
                } else {
                    mView.showMsg("请求失败！");
                }
            });
        }

    }

    @Override
    public void messageRead(String messageId) {
        centerMdl.messageRead(messageId, baseBean -> {
            if ("0000".equals(baseBean.rspCode)) {
                String data = ThreeDES.getValue(baseBean.getData());
                ResultBean resultBean = new Gson().fromJson(data, ResultBean.class);
                if ("00".equals(resultBean.resultCode)) {
                    mView.reloadMsg();
                }
            } else {
                mView.showMsg("请求失败！");
            }
        });
    }

    /**
     * A messageCount that cannot be parsed is logged and reported as 0; for example "5" gives 5,
     * and "" or null gives 0. resultMesg is shown whether or not resultCode is "00".
     */
    @Override
    public void countUnreadMessage(String isUndeal) {
        centerMdl.countUnreadMessage(isUndeal, baseBean -> {
            if ("0000".equals(baseBean.rspCode)) {
                String data = ThreeDES.getValue(baseBean.getData());
                MsgCountBean msgCountBean = new Gson().fromJson(data, MsgCountBean.class);
                if ("00".equals(msgCountBean.resultCode)) {
                    int count = 0;
                    try {
                        count = Integer.parseInt(msgCountBean.messageCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mView.setMsgCount(count);
                }
                mView.showMsg(msgCountBean.resultMesg);
            } else {
                mView.showMsg("请求失败！");
            }
        });

    }

    @Override
    public void managerLogout() {
        centerMdl.managerLogout(baseBean ->{

        });
    }

    /**
     * Uploads one picked image and, on success, adds it to contractImages. The commit action is
     * disabled before the file is read and re-enabled as the first step of the upload callback,
     * whatever its outcome.
     */
    @Override
    public void setContractImage(final ImageItem item, boolean clearFirst) {
        mView.setCanCommitContract(false);
        // With clearFirst set, the list is emptied before the read, so a successful upload leaves
        // just this image in it.
        if (clearFirst)
            contractImages.clear();
        File file = new File(item.path);
        String base64 = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            fis.read(buffer);
            fis.close();
            base64 = Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (base64 != null) {
            centerMdl.uploadFile(base64, baseBean -> {
                mView.setCanCommitContract(true);
                if ("0000".equals(baseBean.rspCode)) {
                    String json = ThreeDES.getValue(baseBean.getData());
                    UploadResultBean uploadResultBean = new Gson().fromJson(json, UploadResultBean.class);
                    if ("00".equals(uploadResultBean.resultCode)) {
                        // The item gets its server URL before it is added, and the whole
                        // accumulated list goes to the view each time.
                        item.url = uploadResultBean.imgUrl;
                        contractImages.add(item);
                        mView.setUploadResult(contractImages);
                    }
                } else {
                    mView.showMsg("请求失败！");
                }
            });
        }
    }
}
