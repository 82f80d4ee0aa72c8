package cn.vallarix.piecework.android.contract.model;

import cn.vallarix.piecework.android.bean.BaseBean;
import cn.vallarix.piecework.android.comm.BaseSubscribe;
import cn.vallarix.piecework.android.contract.VerityContract;
import cn.vallarix.piecework.android.service.ApiService;
import cn.vallarix.piecework.android.service.HttpHelper;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Requests that submit user verification data through the UserMsgCommit service. Results arrive on
 * the main thread.
 */
public class VerityMdl extends BaseModelImpl implements VerityContract.Model {
    @Override
    public void uploadFile(String key, Callback<BaseBean> callback) {
        // Same endpoint as CenterMdl.uploadFile. key is sent as given.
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
    public void saveUserPersonal(String key, String key2, String key3, String key4, String key5, String key6, Callback<BaseBean> callback) {
        // Six strings are passed on in order. All have the same type, so a swapped argument
        // compiles and sends wrong fields.
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.UserMsgCommit.class)
                .saveUserPersonal(key, key2, key3, key4, key5, key6)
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
    public void saveUserHealth(String key, String key2, String key3, String key4, String key5, Callback<BaseBean> callback) {
        // Five strings are passed on in order, with the same risk of silent swaps as
        // saveUserPersonal.
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.UserMsgCommit.class)
                .saveUserHealth(key, key2, key3, key4, key5)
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
    public void saveUserContractInfo(String key, String key2, Callback<BaseBean> callback) {
        // Two strings are passed on in order. The result is reported only on success; failures
        // never reach the callback.
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.UserMsgCommit.class)
                .saveUserContractInfo(key, key2)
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
