/*
 * Sends sign-in and device requests through ApiService.Login: SMS code, login, user info, APK
 * download, device registration and app authorization. Most methods hand the BaseBean to the
 * callback on the main thread. userLogin also reads the reply on the io thread and, on success
 * codes, stores the token in Constants.TOKEN and PrefsMdl before the callback sees it. download
 * writes the response body to MyApp.APK_PATH plus MyApp.APK_NAME and reports a Boolean instead of
 * a BaseBean.
 */
package cn.vallarix.piecework.android.contract.model;

import cn.vallarix.piecework.android.app.MyApp;
import cn.vallarix.piecework.android.app.PrefsMdl;
import cn.vallarix.piecework.android.bean.BaseBean;
import cn.vallarix.piecework.android.bean.LoginResultBean;
import cn.vallarix.piecework.android.comm.BaseSubscribe;
import cn.vallarix.piecework.android.comm.Constants;
import cn.vallarix.piecework.android.contract.LoginContract;
import cn.vallarix.piecework.android.service.ApiService;
import cn.vallarix.piecework.android.service.HttpHelper;
import cn.vallarix.piecework.android.util.FileUtil;
import cn.vallarix.piecework.android.util.LogUtil;
import cn.vallarix.piecework.android.util.ThreeDES;

import com.google.gson.Gson;

import java.io.File;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginMdl extends BaseModelImpl implements LoginContract.Model {

    /**
     * phone is sent unchanged, and the reply is forwarded without checking its code.
     */
    @Override
    public void sendMsg(String phone, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Login.class)
                .sendMsg(phone)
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
    public void userLogin(String phone, String msgCode, Callback<BaseBean> callback) {
        // doOnNext sits before observeOn, so the token handling runs on the io thread. If decoding
        // or parsing throws there, RxJava turns it into an error for the subscriber, and the
        // callback is skipped.
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Login.class)
                .userLogin(phone, msgCode)
                .subscribeOn(Schedulers.io())
                .doOnNext(baseBean -> {
                    // Only a rspCode of "0000" leads to decoding. Any other reply is passed on
                    // untouched and no token is set.
                    if ("0000".equals(baseBean.rspCode)) {
                        // The data field goes through ThreeDES.getValue, and the result is parsed
                        // as JSON into LoginResultBean. The null check that follows covers a null
                        // parse result.
                        String decodeStr = ThreeDES.getValue(baseBean.getData());
                        LoginResultBean loginResultBean = new Gson().fromJson(decodeStr, LoginResultBean.class);
                        // The token is kept only when both rspCode is "0000" and resultCode is "00".
                        if (loginResultBean != null && "00".equals(loginResultBean.resultCode)) {
                            // The token is stored both in the static Constants.TOKEN and through
                            // PrefsMdl.setSessionKey. Because this runs before the switch to the
                            // main thread, both are set by the time the callback runs.
                            Constants.TOKEN = loginResultBean.token;
                            PrefsMdl.setSessionKey(loginResultBean.token);
                        }
                    }
                })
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
     * Sends a fixed argument and forwards the reply on the main thread unchanged.
     */
    @Override
    public void querUserInfo(Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Login.class)
                .querUserInfo("")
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
    public void onDestory() {
    }

    @Override
    public void download(String url, Callback<Boolean> callback) {
        // The url is passed to the download endpoint, and flatMap turns the response body into a
        // one-item Boolean stream.
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Login.class)
                .download(url)
                .subscribeOn(Schedulers.io())
                .flatMap(body -> Observable.<Boolean>create(subscriber -> {
                    File file;
                    try {
                        // The target path comes from MyApp.APK_PATH and MyApp.APK_NAME, so every
                        // download writes to the same file.
                        file = new File(MyApp.APK_PATH, MyApp.APK_NAME);
                        if (!file.exists())
                            file.createNewFile();
                        // The Boolean returned by FileUtil.writeFile is emitted as is and reaches
                        // the callback as isSuccess.
                        subscriber.onNext(FileUtil.writeFile(body.byteStream(), file));
                    } catch (Exception e) {
                        // Failures in creating or writing the file are logged and sent to onError,
                        // so the callback gets nothing in that case.
                        LogUtil.debug(e.getMessage());
                        subscriber.onError(e);
                    }
                    subscriber.onCompleted();
                }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<Boolean>() {
                    @Override
                    public void onNext(Boolean isSuccess) {
                        callback.onSuccess(isSuccess);
                    }
                });
        com.add(subscription);
    }

    @Override
    public void managerDeviceSave(String regId,Callback<BaseBean> callback) {
        // The first argument is always "Android"; regId is passed unchanged.
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Login.class)
                .managerDeviceSave("Android",regId)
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
     * The seven strings go to appAuth in the same order. All are strings, so a swap still
     * compiles.
     */
    @Override
    public void appAuth(String appId, String appSecret, String appType, String deviceInfo, String clientKey, String appName, String appVersion, Callback<BaseBean> callback) {
        Subscription subscription = HttpHelper.getInstance().retrofit.create(ApiService.Login.class)
                .appAuth(appId, appSecret, appType, deviceInfo, clientKey, appName, appVersion)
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
