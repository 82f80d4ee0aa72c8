/*
 * Declares the bank card screen's MVP contract. The View receives bank data, a code string and a
 * save signal, and the Presenter takes plain user input. The Model repeats each Presenter call
 * with a trailing callback that receives a BaseBean.
 */
package cn.vallarix.piecework.android.contract;

import cn.vallarix.piecework.android.bean.BankMsgBean;
import cn.vallarix.piecework.android.bean.BaseBean;
import cn.vallarix.piecework.android.contract.model.BaseModelImpl;

/**
 *
 * Des:设置银行卡
 */
public interface BankCardContract {
        interface View extends BaseView{
            void setBankMsg(BankMsgBean bankMsgBean);
            void getCodeSuccess(String code);
            void setSaveSuccess();

        }

        interface Presenter extends BasePresenter{
            void bankMsg(String phone);
            void queryBankInfo();
            void saveBankInfo(String name,String cardNum,String bankName, String phone, String smsCode);

        }


        interface Model extends BaseModel {

            void bankMsg(String phone,  BaseModelImpl.Callback<BaseBean> callback);
            void queryBankInfo(BaseModelImpl.Callback<BaseBean> callback);
            /**
             * Sends all five values, including the SMS code, together in one call.
             */
            void saveBankInfo(String name,String cardNum,String bankName, String phone, String smsCode, BaseModelImpl.Callback<BaseBean> callback);
        }
}
