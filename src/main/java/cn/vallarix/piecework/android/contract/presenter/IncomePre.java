/*
 * Requests the user's income list for one month and passes the parsed list to the view. Unlike the
 * detail queries, only the response's rspCode is checked; the decoded payload goes to the view
 * without a resultCode test.
 */
package cn.vallarix.piecework.android.contract.presenter;

import cn.vallarix.piecework.android.bean.IncomeBeanList;
import cn.vallarix.piecework.android.contract.IncomeContract;
import cn.vallarix.piecework.android.contract.model.IncomeMdl;
import cn.vallarix.piecework.android.util.ThreeDES;

import com.google.gson.Gson;

public class IncomePre extends BasePreImpl<IncomeContract.View> implements IncomeContract.Presenter {
    private IncomeContract.Model incomeMdl;
    public IncomePre(IncomeContract.View view) {
        super(view);
        incomeMdl = new IncomeMdl();
    }

    @Override
    public void incomeList(String incomeMonth) {
        // incomeMonth is forwarded to the model as given.
        incomeMdl.userIncomeList(incomeMonth, bean -> {
            if ("0000".equals(bean.rspCode)) {
                //解密data,并解析
                String json = ThreeDES.getValue(bean.getData());
                // The whole decoded JSON is parsed as a single IncomeBeanList and handed to
                // setUserIncome as it is.
                IncomeBeanList list = new Gson().fromJson(json, IncomeBeanList.class);
                mView.setUserIncome(list);
            } else {
                mView.showMsg("请求失败！");
            }
        });
    }

    @Override
    public void onDestory() {

    }
}
