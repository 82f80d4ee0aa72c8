/*
 * Wraps three bank-card endpoints of ApiService.BankCard. Each method builds a Retrofit proxy,
 * runs the call on the RxJava io scheduler, switches to the Android main thread, and passes the
 * BaseBean to the caller's Callback. Every Subscription is added to the inherited composite, so
 * onDestory in BaseModelImpl can cancel any request still in flight.
 */
package cn.vallarix.piecework.android.contract.model;

import cn.vallarix.piecework.android.bean.BaseBean;
import cn.vallarix.piecework.android.comm.BaseSubscribe;
import cn.vallarix.piecework.android.contract.BankCardContract;
import cn.vallarix.piecework.android.service.ApiService;
import cn.vallarix.piecework.android.service.HttpHelper;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BankCardMdl extends BaseModelImpl implements BankCardContract.Model {

    /**
     * The phone number is sent unchanged. Nothing here reads the reply's rspCode, so the caller
     * must check it.
     */
    @Override
    public void bankMsg(String phone, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.BankCard.class)
                .bankMsg(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // This runs on the main thread because of observeOn, so the callback may
                        // update views directly.
                        callback.onSuccess(baseBean);
                    }
                });
        com.add(subscription);
    }

    /**
     * The five strings reach saveBankInfo in the order they arrive. Because all of them are
     * strings, a swapped pair still compiles.
     */
    @Override
    public void saveBankInfo(String name, String cardNum, String bankName, String phone, String smsCode, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.BankCard.class)
                .saveBankInfo(name,cardNum,bankName,phone,smsCode)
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
     * Takes only the callback, and the request carries a fixed argument. The reply is forwarded as
     * is.
     */
    @Override
    public void queryBankInfo(Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.BankCard.class)
                .queryBankInfo("")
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
