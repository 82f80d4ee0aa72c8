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

/**
 * Requests for the center screens. All of them run on an io thread and answer on the main thread.
 * Subscriptions go into com, so onDestory drops their callbacks.
 */
public class CenterMdl extends BaseModelImpl implements CenterContract.Model {
    @Override
    public void queryBannerList(String type, Callback<BaseBean> callback) {
        // One request per call. There is no caching or de-duplication, so two quick calls make two
        // requests and call back twice.
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .queryBannerList(type)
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
    public void queryAppModelList(String key, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .queryAppModelList(key)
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
    public void queryUserAllowReceiptList(String sign, String appId, String lbsStr, Callback<BaseBean> callback) {
        // sign, appId and lbsStr are passed through unchanged and in this order.
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .queryUserAllowReceiptList(sign,appId,lbsStr)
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
    public void queryShopPieceworkDetail(String key, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .queryShopPieceworkDetail(key)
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
    public void pieceworkReceipt(String key, Callback<BaseBean> callback) {
        // CenterAct.locationStr is read when this method is called, not when the request is sent.
        // Whatever value it holds then goes with the receipt, so it must be set before calling.
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .pieceworkReceipt(key, CenterAct.locationStr)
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
    public void pieceworkGrab(String key, Callback<BaseBean> callback) {
        // The location is taken from CenterAct.locationStr at call time, as in pieceworkReceipt.
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .pieceworkGrab(key, CenterAct.locationStr)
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
    public void queryUserPieceworkList(String key, String key2, String key3, Callback<BaseBean> callback) {
        // The three keys are passed on in order. Swapping them still compiles because all are
        // strings.
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .queryUserPieceworkList(key, key2, key3)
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
    public void queryUserPieceworkDetail(String key, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .queryUserPieceworkDetail(key)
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
    public void queryModelTagList(String key, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .queryModelTagList(key)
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
    public void pieceworkBegin(String key, Callback<BaseBean> callback) {
        // The location is taken from CenterAct.locationStr at call time, as in pieceworkReceipt.
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .pieceworkBegin(key, CenterAct.locationStr)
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
    public void pieceworkFinish(String key, String key2, String key3, String key4, Callback<BaseBean> callback) {
        // The four keys go first and the location last. Changing the order on either side shifts
        // every field.
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .pieceworkFinish(key, key2, key3, key4, CenterAct.locationStr)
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
    public void queryUserMessageList(String key, String key2, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .queryUserMessageList(key, key2)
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
    public void pieceworkLeave(String key, Callback<BaseBean> callback) {
        // Unlike receipt, grab, begin and finish, leaving sends no location.
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .pieceworkLeave(key)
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
    public void queryUserComment(String key, String key2, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .queryUserComment(key, key2)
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
    public void queryManagerComment(String key, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .queryManagerComment(key)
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
    public void uploadFile(String key, Callback<BaseBean> callback) {
        // This uses the UserMsgCommit service rather than Center. It is the same endpoint as
        // VerityMdl.uploadFile.
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.UserMsgCommit.class)
                .uploadFile(key)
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
    public void messageRead(String key, Callback<BaseBean> callback) {
        // Marks a message as read on the server only. Any unread count already shown is not
        // updated here; call countUnreadMessage again.
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .messageRead(key)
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
    public void countUnreadMessage(String key, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Center.class)
                .countUnreadMessage(key)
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
    public void managerLogout(Callback<BaseBean> callback){
        // Logout goes through the Login service. This method does not clear Constants.TOKEN or the
        // stored session key itself.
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
