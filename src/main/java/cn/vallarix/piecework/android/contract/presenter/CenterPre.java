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
    List<AllowReceiptBean.ReceiptBean> receiptBeans;
    private List<PieceworkListBean.Piecework> pieceworks;
    private List<MessageListBean.MessageBean> messageBeans;
    private CenterContract.Model centerMdl;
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
        if (centerMdl != null) {
            centerMdl = null;
        }
    }

    @Override
    public void queryBannerList() {
        centerMdl.queryBannerList(Constants.APP_ID, baseBean -> {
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

    @Override
    public void queryUserAllowReceiptList(final boolean isFirstPage, final boolean isRefresh,
                                          String pageNo, String pageSize, String reg) {
        centerMdl.queryUserAllowReceiptList(pageNo, pageSize, reg, baseBean -> {
            if ("0000".equals(baseBean.rspCode)) {
                String data = ThreeDES.getValue(baseBean.getData());
                AllowReceiptBean allowReceiptBean = new Gson().fromJson(data, AllowReceiptBean.class);
                if ("00".equals(allowReceiptBean.resultCode)) {
                    if (isFirstPage) {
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
                                mView.onloadcUserAllow(false);
                                if (allowReceiptBean.getPieceworkList().size() < 20) {
                                    mView.onloadcUserAllow(true);
                                }
                            } else {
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
        for (int i = receiptBeans.size() - 1; i >= 0; i--) {
            if (storePieceworkId.equals(receiptBeans.get(i).storePieceworkId)) {
                receiptBeans.remove(i);
            }
        }
    }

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

    @Override
    public void queryUserPieceworkList(final boolean isFirstPage, final boolean isRefresh,//是否下拉加载更多 /刷新訂單状态
                                       String pageNo, String pageSize, String reg) {
        centerMdl.queryUserPieceworkList(pageNo, pageSize, reg, baseBean -> {
            if ("0000".equals(baseBean.rspCode)) {
                String data = ThreeDES.getValue(baseBean.getData());
                PieceworkListBean piecework = new Gson().fromJson(data, PieceworkListBean.class);
                if ("00".equals(piecework.resultCode)) {
                    if (isFirstPage) {
                        pieceworks.clear();
                        if (piecework.getUserPieceworkList().size() > 0) {
                            pieceworks.addAll(piecework.getUserPieceworkList());
                            mView.setPieceWork(pieceworks);
                            if (piecework.getUserPieceworkList().size() < 20) {
                                mView.onLoadUserPiece(true);
                            }

                        } else {
                            mView.showUserPieceNull(true);
                            mView.onLoadUserPiece(true);
                        }

                    } else {//下拉加载更多
                        if (isRefresh) {//刷新状态
                            if (piecework.getUserPieceworkList().size() > 0) {
                                pieceworks.clear();
                                pieceworks.addAll(piecework.getUserPieceworkList());
                                mView.setPieceWork(pieceworks);
                                mView.onRefreshUserPiece();
                                if (piecework.getUserPieceworkList().size() < 20) {
                                    mView.onLoadUserPiece(true);
                                }
                            } else {
                                mView.showUserPieceNull(true);
                                mView.onLoadUserPiece(true);
                            }
                        } else {
                            if (piecework.getUserPieceworkList().size() > 0) {
                                pieceworks.addAll(piecework.getUserPieceworkList());
                                mView.setPieceWork(pieceworks);
                                mView.onLoadUserPiece(false);
                                if (piecework.getUserPieceworkList().size() < 20) {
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
    public void queryUserPieceworkDetail(String pieceworkId) {
        centerMdl.queryUserPieceworkDetail(pieceworkId, baseBean -> {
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
    public void queryModelTagList(String modelId) {
        centerMdl.queryModelTagList(modelId, baseBean -> {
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

    @Override
    public void pieceworkFinish(String pieceworkId, String finishTime, String changeRemark, String changeModels) {
        centerMdl.pieceworkFinish(pieceworkId, finishTime, changeRemark, changeModels, baseBean -> {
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

    @Override
    public void queryUserMessageList(final boolean isFirstPage, final boolean isRefresh,
                                     String pageNo, String pageSize) {
        centerMdl.queryUserMessageList(pageNo, pageSize, baseBean -> {
            if ("0000".equals(baseBean.rspCode)) {
                String data = ThreeDES.getValue(baseBean.getData());
                MessageListBean messageBean = new Gson().fromJson(data, MessageListBean.class);
                if ("00".equals(messageBean.resultCode)) {
                    if (isFirstPage) {
                        messageBeans.clear();
                        if (messageBean.getMessageList().size() > 0) {
                            messageBeans.addAll(messageBean.getMessageList());
                            mView.setMessageList(messageBeans);
                            if (messageBean.getMessageList().size() < 20) {
                                mView.onLoadMessage(true);
                            }
                        } else {
                            mView.showMsgNull(true);
                            mView.onLoadMessage(true);
                        }
                    } else {//下拉加载更多
                        if (isRefresh) {//刷新状态
                            if (messageBean.getMessageList().size() > 0) {
                                messageBeans.clear();
                                messageBeans.addAll(messageBean.getMessageList());
                                mView.setMessageList(messageBeans);

                                mView.onRefreshMessage();

                                if (messageBean.getMessageList().size() < 20) {
                                    mView.onLoadMessage(true);
                                }

                            } else {
                                mView.showMsgNull(true);
                                mView.onLoadMessage(true);
                            }

                        } else {
                            if (messageBean.getMessageList().size() > 0) {
                                messageBeans.addAll(messageBean.getMessageList());
                                mView.setMessageList(messageBeans);
                                mView.onLoadMessage(false);

                                if (messageBean.getMessageList().size() < 20) {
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

    @Override
    public void pieceworkLeave(String pieceworkId) {
        centerMdl.pieceworkLeave(pieceworkId, baseBean -> {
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

    @Override
    public void queryUserComment(String userId, String merchantId) {
        centerMdl.queryUserComment(userId, merchantId, baseBean -> {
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
    public void queryManagerComment(String managerId) {
        centerMdl.queryManagerComment(managerId,baseBean->{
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

    @Override
    public void pieceworkBegin(String pieceworkId) {
        centerMdl.pieceworkBegin(pieceworkId,baseBean -> {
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

    @Override
    public void uploadFile(final String menuGroup, String fileUrl, final String type) {
        File file = new File(fileUrl);
        String data = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            fis.read(buffer);
            fis.close();
            data = Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data != null) {
            centerMdl.uploadFile(data, baseBean -> {
                //解析服务器返回结果
                if ("0000".equals(baseBean.rspCode)) {
                    String data1 = ThreeDES.getValue(baseBean.getData());
                    UploadResultBean uploadResultBean = new Gson().fromJson(data1, UploadResultBean.class);
                    if ("00".equals(uploadResultBean.resultCode)) {
                        mView.setImageUrl(uploadResultBean.imgUrl, type);
                    }
                } else {
                    mView.showMsg("请求失败！");
                }
            });
        }

    }

    @Override
    public void messageRead(String msgNo) {
        centerMdl.messageRead(msgNo, baseBean -> {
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

    @Override
    public void countUnreadMessage(String userId) {
        centerMdl.countUnreadMessage(userId, baseBean -> {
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

    @Override
    public void setContractImage(final ImageItem item, boolean isReset) {
        mView.setCanCommitContract(false);
        if (isReset)
            contractImages.clear();
        File file = new File(item.path);
        String data = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            fis.read(buffer);
            fis.close();
            data = Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data != null) {
            centerMdl.uploadFile(data, baseBean -> {
                mView.setCanCommitContract(true);
                if ("0000".equals(baseBean.rspCode)) {
                    String data1 = ThreeDES.getValue(baseBean.getData());
                    UploadResultBean uploadResultBean = new Gson().fromJson(data1, UploadResultBean.class);
                    if ("00".equals(uploadResultBean.resultCode)) {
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
