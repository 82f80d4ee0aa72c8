/*
 * Base RxJava subscriber that leaves onNext to subclasses and does nothing on completion. On error
 * it shows the exception's message in a toast, or a fixed fallback text when the message is null
 * or empty, then logs it. MyError supplies its text to this path through getMessage.
 */
package cn.vallarix.piecework.android.comm;

import android.util.Log;

import cn.vallarix.piecework.android.util.ToastUtil;

import rx.Subscriber;

public abstract class BaseSubscribe<T> extends Subscriber<T> {



    @Override
    public void onCompleted() {

    }

    @Override
    public abstract void onNext(T t);

    @Override
    public void onError(Throwable e) {
        String message = e.getMessage();
        if(message!=null&&!message.equals("")){
            ToastUtil.customToast(message,0L);
        }else{
            message = "未知错误";
            ToastUtil.customToast("未知错误",0L);
        }

        Log.e("ssssssssss",message+"");
    }
}
