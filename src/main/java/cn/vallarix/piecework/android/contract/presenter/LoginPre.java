/*
 * Drives the login screen: app authorisation, sending the SMS code, logging in, loading the user's
 * info, registering the push device, and downloading an update package. A successful userLogin
 * chains the next steps itself. It stores the returned token in Constants.TOKEN and through
 * PrefsMdl, registers MessageReceiver.mRegId with managerDeviceSave, then calls querUserInfo,
 * whose callback hides the loading indicator that userLogin opened. Shared results are written to
 * the static Constants fields.
 */
package cn.vallarix.piecework.android.contract.presenter;

import cn.vallarix.piecework.android.app.MyApp;
import cn.vallarix.piecework.android.app.PrefsMdl;
import cn.vallarix.piecework.android.bean.AppAuthBean;
import cn.vallarix.piecework.android.bean.LoginResultBean;
import cn.vallarix.piecework.android.bean.ResultBean;
import cn.vallarix.piecework.android.bean.UserInfoBean;
import cn.vallarix.piecework.android.comm.Constants;
import cn.vallarix.piecework.android.contract.LoginContract;
import cn.vallarix.piecework.android.contract.model.LoginMdl;
import cn.vallarix.piecework.android.mipush.MessageReceiver;
import cn.vallarix.piecework.android.util.SysUtil;
import cn.vallarix.piecework.android.util.ThreeDES;

import com.google.gson.Gson;

import java.io.File;

public class LoginPre extends BasePreImpl<LoginContract.View> implements LoginContract.Presenter {
    private LoginContract.Model loginMdl;
    public LoginPre(LoginContract.View view) {
        super(view);
        loginMdl = new LoginMdl();
    }

    @Override
    public void onDestory() {
        loginMdl.onDestory();
    }

    @Override
    public void download(String url) {
        // The callback carries only a flag, so the installer is pointed at the fixed file
        // MyApp.APK_PATH/MyApp.APK_NAME. A false flag produces no message at all.
        loginMdl.download(url, (isSuccess) -> {
            if (isSuccess) {
                File apkFile = new File(MyApp.APK_PATH, MyApp.APK_NAME);
                SysUtil.install(apkFile, MyApp.context);
                mView.showMsg("下载完成");
            }
        });
    }

    @Override
    public void sendMsg(String phone) {
        loginMdl.sendMsg(phone, bean -> {
            if ("0000".equals(bean.rspCode)) {
                String json = ThreeDES.getValue(bean.getData());
                ResultBean resultBean = new Gson().fromJson(json, ResultBean.class);
                // A null parse result, as Gson gives for empty JSON, is dropped without any
                // message.
                if (resultBean != null) {
                    String resultCode = resultBean.resultCode;
                    // Only "00" tells the view the code went out; "01" and "02" show distinct
                    // messages, and any other code shows nothing.
                    if ("00".equals(resultCode)) {
                        mView.getCodeSuccess();
                        mView.showMsg("验证码发送成功");
                    } else if ("01".equals(resultCode)) {
                        mView.showMsg("验证码发送失败");
                    } else if ("02".equals(resultCode)) {
                        mView.showMsg("验证码发送频繁");
                    }
                }
            } else {
                mView.showMsg("请求失败！");
            }
        });
    }

    @Override
    public void userLogin(String phone, String code) {
        // The loading indicator opened here is closed on the rspCode and resultCode failure
        // branches below. On success it stays up until querUserInfo's callback hides it.
        mView.showLoading(true);
        loginMdl.userLogin(phone, code, bean -> {
            if ("0000".equals(bean.rspCode)) {
                String json = ThreeDES.getValue(bean.getData());
                LoginResultBean loginResultBean = new Gson().fromJson(json, LoginResultBean.class);
                if (loginResultBean != null) {
                    if ("00".equals(loginResultBean.resultCode)) {
                        // The token goes into the static Constants.TOKEN and is persisted through
                        // PrefsMdl before the follow-up calls are made.
                        Constants.TOKEN = loginResultBean.token;
                        //存储令牌；
                        PrefsMdl.setSessionKey(Constants.TOKEN);
                        // Device registration runs alongside the login flow; its response is
                        // discarded, so it cannot block or fail the login.
                        managerDeviceSave(MessageReceiver.mRegId);
                        querUserInfo();
                    } else {
                        mView.hideLoading();
                        mView.showMsg(loginResultBean.resultMesg);
                    }
                }
            } else {
                mView.hideLoading();
                mView.showMsg("请求失败！");
            }
        });
    }

    @Override
    public void querUserInfo() {
        loginMdl.querUserInfo(bean -> {
            // Hidden first, whatever the outcome, because this callback ends the loading started
            // by userLogin.
            mView.hideLoading();
            if ("0000".equals(bean.rspCode)) {
                String json = ThreeDES.getValue(bean.getData());
                UserInfoBean userInfoBean = new Gson().fromJson(json, UserInfoBean.class);
                if ("00".equals(userInfoBean.resultCode)) {
                    // The parsed user is kept in the static Constants.userInfoBean before the view
                    // is told of success.
                    Constants.userInfoBean = userInfoBean;
                    //获取用户信息成功
                    mView.getUserInfoSuccess(true);
                } else {
                    // Both failure branches report false, so the view always gets a definite
                    // answer from this query.
                    mView.getUserInfoSuccess(false);
                    //获取用户信息失败
                    mView.showMsg(userInfoBean.resultMesg);
                }
            } else {
                mView.getUserInfoSuccess(false);
                mView.showMsg("请求失败！");
            }
        });
    }

    @Override
    public void managerDeviceSave(String regId) {
        // The empty callback ignores the model's response.
        loginMdl.managerDeviceSave(regId, bean -> {});
    }

    @Override
    public void appAuth(String deviceInfo, String clientKey) {
        // App id, secret, type, name and version come from Constants; only deviceInfo and
        // clientKey vary per call.
        loginMdl.appAuth(Constants.APP_ID, Constants.APP_SECRET, Constants.APP_TYPE, deviceInfo, clientKey, Constants.APP_NAME, Constants.VERSION_CODE, bean -> {
            // If rspCode is not "0000" the view is not called at all. A payload resultCode other
            // than "00" calls setLoadingMsg with null.
            if ("0000".equals(bean.rspCode)) {
                String json = ThreeDES.getValue(bean.getData());
                AppAuthBean appAuthBean = new Gson().fromJson(json, AppAuthBean.class);
                if ("00".equals(appAuthBean.resultCode)) {
                    mView.setLoadingMsg(appAuthBean);
                } else {
                    mView.setLoadingMsg(null);
                }
            }
        });
    }
}
