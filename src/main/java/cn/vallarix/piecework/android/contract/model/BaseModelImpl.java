/*
 * Base for the models: holds the CompositeSubscription that subclasses add each request to, and
 * cancels it in onDestory.
 */
package cn.vallarix.piecework.android.contract.model;

import cn.vallarix.piecework.android.contract.BaseModel;

import rx.subscriptions.CompositeSubscription;

public class BaseModelImpl implements BaseModel {

    protected CompositeSubscription com = new CompositeSubscription();

    public interface Callback<T> {

        /**
         * 回调成功
         *
         * @param data 回调数据
         */
        void onSuccess(T data);
    }

    public interface ErrorCallback<T> {

        /**
         * 回调失败
         *
         * @param e 失败信息
         */
        void onError(Throwable e);
    }
    @Override
    public void onDestory() {
        // The check makes a repeated call harmless. An unsubscribed composite also cancels
        // anything added later.
        if (!com.isUnsubscribed()) {
            com.unsubscribe();
        }
    }

}
