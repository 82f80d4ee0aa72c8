/*
 * Fetches three user records from ApiService.UserMsgDetails: personal, health and contract. None
 * of them takes an argument from the caller; each sends a fixed empty string, runs on the io
 * scheduler, returns on the main thread and gives the BaseBean to the callback. Each Subscription
 * is kept in the inherited composite so onDestory can cancel it.
 */
package cn.vallarix.piecework.android.contract.model;

import cn.vallarix.piecework.android.bean.BaseBean;
import cn.vallarix.piecework.android.comm.BaseSubscribe;
import cn.vallarix.piecework.android.contract.DetailsContract;
import cn.vallarix.piecework.android.service.ApiService;
import cn.vallarix.piecework.android.service.HttpHelper;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DetailsMdl extends BaseModelImpl implements DetailsContract.Model {

    /**
     * Takes nothing but the callback, so the request carries only the fixed argument below.
     */
    @Override
    public void queryUserPersonal(Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.UserMsgDetails.class)
                .queryUserPersonal("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Runs on the main thread after observeOn and hands over the reply
                        // unchanged.
                        callback.onSuccess(baseBean);
                    }
                });
        com.add(subscription);
    }

    /**
     * Same chain as queryUserPersonal, aimed at queryUserHealth.
     */
    @Override
    public void queryUserHealth(Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.UserMsgDetails.class)
                .queryUserHealth("")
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
     * Same chain again, aimed at queryUserContract, with the same fixed argument.
     */
    @Override
    public void queryUserContract(Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.UserMsgDetails.class)
                .queryUserContract("")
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
