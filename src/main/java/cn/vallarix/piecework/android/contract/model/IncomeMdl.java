/*
 * Requests the income list for one month from ApiService.income and gives the BaseBean to the
 * callback on the main thread. The Subscription is kept in the inherited composite so onDestory
 * can cancel it.
 */
package cn.vallarix.piecework.android.contract.model;

import cn.vallarix.piecework.android.bean.BaseBean;
import cn.vallarix.piecework.android.comm.BaseSubscribe;
import cn.vallarix.piecework.android.contract.IncomeContract;
import cn.vallarix.piecework.android.service.ApiService;
import cn.vallarix.piecework.android.service.HttpHelper;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IncomeMdl extends BaseModelImpl implements IncomeContract.Model {
    @Override
    public void userIncomeList(String incomeMonth, Callback<BaseBean> callback) {
        // incomeMonth is sent as given, with no check for null or empty.
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.income.class)
                .userIncomeList(incomeMonth)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // The reply is passed on unchanged, and nothing here checks its code or
                        // data.
                        callback.onSuccess(baseBean);
                    }
                });
        // Registering the Subscription lets onDestory cancel a slow request.
        com.add(subscription);
    }

}
