/*
 * Issues the work-center requests: banners and app modules, piecework lists and details, the
 * receipt, grab, begin, finish and leave calls, comments, messages, image upload and logout. Every
 * method follows one chain: create a Retrofit proxy, call one endpoint with the given strings,
 * subscribe on io, observe on the Android main thread, and hand the BaseBean to
 * Callback.onSuccess. Most endpoints come from ApiService.Center; uploadFile uses UserMsgCommit
 * and managerLogout uses Login. The receipt, grab, begin and finish calls also send the static
 * CenterAct.locationStr as it stands at call time.
 */
package cn.vallarix.piecework.android.contract.model;

import cn.vallarix.piecework.android.bean.BaseBean;
import cn.vallarix.piecework.android.comm.BaseSubscribe;
import cn.vallarix.piecework.android.contract.CenterContract;
import cn.vallarix.piecework.android.service.ApiService;
import cn.vallarix.piecework.android.service.HttpHelper;
import cn.vallarix.piecework.android.ui.activity.CenterAct;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CenterMdl extends BaseModelImpl implements CenterContract.Model {
    /**
     * appId goes straight to queryBannerList. The reply reaches the callback unparsed, as a raw
     * BaseBean.
     */
    @Override
    public void queryBannerList(String appId, Callback<BaseBean> callback) {
        // A new service proxy is created on every call. Only the endpoint and its arguments differ
        // between the methods in this class.
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .queryBannerList(appId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Nothing here inspects the BaseBean, so the callback receives whatever
                        // the observable emits, on the main thread.
                        callback.onSuccess(baseBean);
                    }
                });
        // Joining the composite lets onDestory cancel this request if the owner goes away before
        // the reply arrives.
        com.add(subscription);
    }

    /**
     * This is the same chain as queryBannerList, with the same kind of appId argument, but it
     * calls queryAppModelList.
     */
    @Override
    public void queryAppModelList(String appId, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .queryAppModelList(appId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        callback.onSuccess(baseBean);
                    }
                });
        com.add(subscription);
    }

    @Override
    public void queryUserAllowReceiptList(String modelCode, String perPage, String currentPage, Callback<BaseBean> callback) {
        // modelCode, perPage and currentPage are passed through unchanged and in this order.
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .queryUserAllowReceiptList(modelCode,perPage,currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        callback.onSuccess(baseBean);
                    }
                });
        com.add(subscription);
    }

    /**
     * The storePieceworkId is passed unchanged, and this method does no null or empty check.
     */
    @Override
    public void queryShopPieceworkDetail(String storePieceworkId, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .queryShopPieceworkDetail(storePieceworkId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        callback.onSuccess(baseBean);
                    }
                });
        com.add(subscription);
    }

    /**
     * Adds CenterAct.locationStr as a second argument. That static is read when the request is
     * built, not when the response arrives, so a later change does not affect a request already
     * sent.
     */
    @Override
    public void pieceworkReceipt(String storePieceworkId, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .pieceworkReceipt(storePieceworkId, CenterAct.locationStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        callback.onSuccess(baseBean);
                    }
                });
        com.add(subscription);
    }

    /**
     * Same shape as pieceworkReceipt: storePieceworkId plus the current CenterAct.locationStr,
     * sent to pieceworkGrab.
     */
    @Override
    public void pieceworkGrab(String storePieceworkId, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .pieceworkGrab(storePieceworkId, CenterAct.locationStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        callback.onSuccess(baseBean);
                    }
                });
        com.add(subscription);
    }

    @Override
    public void queryUserPieceworkList(String workState, String perPage, String currentPage, Callback<BaseBean> callback) {
        // The three strings are passed on in order. Swapping them still compiles because all are
        // strings.
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .queryUserPieceworkList(workState, perPage, currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        callback.onSuccess(baseBean);
                    }
                });
        com.add(subscription);
    }

    /**
     * Keyed by userPieceworkId, the id that pieceworkBegin, pieceworkFinish, pieceworkLeave and
     * queryUserComment also take. The shop-side detail, receipt and grab calls take
     * storePieceworkId instead.
     */
    @Override
    public void queryUserPieceworkDetail(String userPieceworkId, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .queryUserPieceworkDetail(userPieceworkId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        callback.onSuccess(baseBean);
                    }
                });
        com.add(subscription);
    }

    /**
     * pieceworkModelCode is forwarded unchanged to queryModelTagList.
     */
    @Override
    public void queryModelTagList(String pieceworkModelCode, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .queryModelTagList(pieceworkModelCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        callback.onSuccess(baseBean);
                    }
                });
        com.add(subscription);
    }

    /**
     * Like the grab and receipt calls, this appends CenterAct.locationStr after the id. It is read
     * at the moment this method runs.
     */
    @Override
    public void pieceworkBegin(String userPieceworkId, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .pieceworkBegin(userPieceworkId, CenterAct.locationStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        callback.onSuccess(baseBean);
                    }
                });
        com.add(subscription);
    }

    /**
     * commentImgList and commentTagList arrive as single strings, so the caller builds whatever
     * list form they carry. This method does not split or join them.
     */
    @Override
    public void pieceworkFinish(String userPieceworkId, String description, String commentImgList, String commentTagList, Callback<BaseBean> callback) {
        // The four strings go first and the location last. Changing the order on either side shifts
        // every field.
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .pieceworkFinish(userPieceworkId, description, commentImgList, commentTagList, CenterAct.locationStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        callback.onSuccess(baseBean);
                    }
                });
        com.add(subscription);
    }

    /**
     * Paging values stay strings, for example perPage "10" and currentPage "1", and are sent
     * without parsing. No range or number check happens on this side.
     */
    @Override
    public void queryUserMessageList(String perPage, String currentPage, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .queryUserMessageList(perPage, currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        callback.onSuccess(baseBean);
                    }
                });
        com.add(subscription);
    }

    /**
     * Sends only the userPieceworkId. Unlike begin and finish, it attaches no location.
     */
    @Override
    public void pieceworkLeave(String userPieceworkId, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .pieceworkLeave(userPieceworkId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        callback.onSuccess(baseBean);
                    }
                });
        com.add(subscription);
    }

    /**
     * commentType is forwarded as given next to the userPieceworkId. This file places no limit on
     * its values.
     */
    @Override
    public void queryUserComment(String userPieceworkId, String commentType, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .queryUserComment(userPieceworkId, commentType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        callback.onSuccess(baseBean);
                    }
                });
        com.add(subscription);
    }

    /**
     * commentId goes straight to queryManagerComment with no local check.
     */
    @Override
    public void queryManagerComment(String commentId, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .queryManagerComment(commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        callback.onSuccess(baseBean);
                    }
                });
        com.add(subscription);
    }

    /**
     * Uses ApiService.UserMsgCommit rather than Center. The whole image travels as one base64
     * string argument, so the caller encodes it before calling.
     */
    @Override
    public void uploadFile(String base64Img, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.UserMsgCommit.class)
                .uploadFile(base64Img)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        callback.onSuccess(baseBean);
                    }
                });
        com.add(subscription);
    }

    /**
     * Sends a single messageId to messageRead. No local state is changed here; only the reply is
     * passed on.
     */
    @Override
    public void messageRead(String messageId, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .messageRead(messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        callback.onSuccess(baseBean);
                    }
                });
        com.add(subscription);
    }

    /**
     * isUndeal is passed through as a string and is not checked here.
     */
    @Override
    public void countUnreadMessage(String isUndeal, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .countUnreadMessage(isUndeal)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        callback.onSuccess(baseBean);
                    }
                });
        com.add(subscription);
    }

    /**
     * Calls the Login service with a fixed argument. This method clears no token or stored value
     * itself.
     */
    @Override
    public void managerLogout(Callback<BaseBean> callback){
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Login.class)
                .managerLogout("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        callback.onSuccess(baseBean);
                    }
                });
        com.add(subscription);
    }
}
