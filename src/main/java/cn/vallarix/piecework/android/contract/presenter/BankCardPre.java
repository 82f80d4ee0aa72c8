/*
 * Presenter for a bank card screen that sends each view request to a BankCardContract.Model built
 * in its constructor. Each model callback runs its payload through ThreeDES.getValue, parses the
 * result with Gson, and reports to the view according to resultCode. In bankMsg, a resultCode of
 * "00" passes the returned smsCode to the view, while "01" and "02" only show a message. onDestory
 * hands teardown to the model.
 */
package cn.vallarix.piecework.android.contract.presenter;

import cn.vallarix.piecework.android.bean.BankMsgBean;
import cn.vallarix.piecework.android.bean.ResultBean;
import cn.vallarix.piecework.android.bean.SmsResultBean;
import cn.vallarix.piecework.android.contract.BankCardContract;
import cn.vallarix.piecework.android.contract.model.BankCardMdl;
import cn.vallarix.piecework.android.util.ThreeDES;

import com.google.gson.Gson;

public class BankCardPre extends BasePreImpl<BankCardContract.View> implements BankCardContract.Presenter {
	BankCardContract.Model bankCardMdl;

	public BankCardPre(BankCardContract.View view) {
		super(view);
		bankCardMdl=new BankCardMdl();
	}

	@Override
	public void onDestory() {
		bankCardMdl.onDestory();
	}


	@Override
	public void bankMsg(String phone) {
		bankCardMdl.bankMsg(phone, baseBean -> {
			String data = ThreeDES.getValue(baseBean.getData());
			SmsResultBean smsResultBean = new Gson().fromJson(data, SmsResultBean.class);
			// Gson returns null for a null or empty string, so a blank payload ends with no view
			// call at all.
			if (smsResultBean != null){
				String resultCode = smsResultBean.resultCode;
				if ("00".equals(resultCode)){
					mView.getCodeSuccess(smsResultBean.smsCode);
					mView.showMsg("验证码发送成功");
				}
				else if ("01".equals(resultCode)){
					mView.showMsg("验证码发送失败");
				}
				else if ("02".equals(resultCode)){
					mView.showMsg("验证码发送频繁");
				}
			}
		});

	}

	@Override
	public void saveBankInfo(String name, String cardNum, String bankName, String phone, String smsCode) {
		bankCardMdl.saveBankInfo(name, cardNum, bankName,phone,smsCode, baseBean -> {
			String data = ThreeDES.getValue(baseBean.getData());
			ResultBean resultBean = new Gson().fromJson(data, ResultBean.class);
			// Any resultCode other than "00" is dropped silently, with no message to the view.
			if ("00".equals(resultBean.resultCode)){
				mView.setSaveSuccess();
			}
		});
	}

	@Override
	public void queryBankInfo() {
		bankCardMdl.queryBankInfo(baseBean -> {
			String data = ThreeDES.getValue(baseBean.getData());
			BankMsgBean bankMsgBeans  = new Gson().fromJson(data, BankMsgBean.class);
			// A null parse is still reported to the view as setBankMsg(null), unlike bankMsg,
			// which stays silent on null.
			if (bankMsgBeans==null){
				mView.setBankMsg(null);
				return;
			}
			mView.setBankMsg(bankMsgBeans);
		});

	}
}
