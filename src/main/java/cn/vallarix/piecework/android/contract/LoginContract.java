/*
 * Declares the login flow's MVP contract: app authorization, SMS code sending, phone login, user
 * info lookup, device registration and file download. Presenter calls carry only user or device
 * input, and each Model version adds a callback. querUserInfo takes no user key on either side.
 */
package cn.vallarix.piecework.android.contract;

import cn.vallarix.piecework.android.bean.AppAuthBean;
import cn.vallarix.piecework.android.bean.BaseBean;
import cn.vallarix.piecework.android.contract.model.BaseModelImpl;

/**
 * Des:登录
 */
public interface LoginContract {


        interface View extends BaseView{
            //登录成功
            void getUserInfoSuccess(boolean isSuccess);
            /**
             * Takes no arguments here, unlike the BankCardContract version, which receives a code
             * string.
             */
            void getCodeSuccess();
            void setLoadingMsg(AppAuthBean bean);

        }

        interface Presenter extends BasePresenter{
            void appAuth(String deviceInfo, String clientKey);
            void querUserInfo();
            void userLogin(String phone,String code);
            void sendMsg(String phone);
            void download(String url);
            void managerDeviceSave(String regId);

        }


        interface Model extends BaseModel {
            /**
             * Takes seven strings where the presenter takes two. The presenter implementation must
             * supply appId, appSecret, appType, appName and appVersion.
             */
            void appAuth(String appId, String appSecret, String appType, String deviceInfo, String clientKey, String appName, String appVersion, BaseModelImpl.Callback<BaseBean> callback);
            void querUserInfo(BaseModelImpl.Callback<BaseBean> callback);
            void userLogin(String phone,String code,BaseModelImpl.Callback<BaseBean> callback);
            void sendMsg(String phone,BaseModelImpl.Callback<BaseBean> callback);
            void managerDeviceSave(String regId,BaseModelImpl.Callback<BaseBean> callback);
            /**
             * The only Model method in this contract whose callback carries a Boolean instead of a
             * BaseBean.
             */
            void download(String url,BaseModelImpl.Callback<Boolean> callback);

        }
}
