/*
 * Fetches a user's personal, health and contract details through the model and hands each parsed
 * result to the view. Each query runs the same two-level check: the response's rspCode must be
 * "0000" before its data is passed through ThreeDES.getValue and parsed with Gson, and then the
 * payload's own resultCode must be "00" for the bean to reach the view. Any other outcome ends in
 * a message instead. The model is created in the constructor and released through onDestory.
 */
package cn.vallarix.piecework.android.contract.presenter;

import cn.vallarix.piecework.android.bean.UserContractBean;
import cn.vallarix.piecework.android.bean.UserHealthBean;
import cn.vallarix.piecework.android.bean.UserPersonalBean;
import cn.vallarix.piecework.android.contract.DetailsContract;
import cn.vallarix.piecework.android.contract.model.DetailsMdl;
import cn.vallarix.piecework.android.util.ThreeDES;

import com.google.gson.Gson;

public class DetailsPre extends BasePreImpl<DetailsContract.View> implements DetailsContract.Presenter {
    /**
     * The model does the network work and reports back through callbacks; this presenter only
     * interprets the responses.
     */
    private DetailsContract.Model detailsMdl;
    public DetailsPre(DetailsContract.View v) {
        super(v);
        detailsMdl = new DetailsMdl();
    }


    @Override
    public void onDestory() {
        // Forwards teardown so the model can stop or release its pending requests.
        detailsMdl.onDestory();
    }

    @Override
    public void queryUserPersonal() {
        detailsMdl.queryUserPersonal(bean -> {
            // A transport-level failure shows the generic request-failure text, and the payload is
            // not touched.
            if ("0000".equals(bean.rspCode)) {
                String json = ThreeDES.getValue(bean.getData());
                UserPersonalBean userPersonalBean = new Gson().fromJson(json, UserPersonalBean.class);
                // When the server answers but refuses, its own resultMesg is shown, so the user
                // sees the server's reason rather than the generic text.
                if ("00".equals(userPersonalBean.resultCode)) {
                    mView.setUserPersonal(userPersonalBean);
                } else {
                    mView.showMsg(userPersonalBean.resultMesg);
                }
            } else {
                mView.showMsg("请求失败！");
            }
        });
    }

    @Override
    public void queryUserHealth() {
        detailsMdl.queryUserHealth(bean -> {
            // Same flow as the personal query, but parsed as UserHealthBean and delivered through
            // setUserHealth.
            if ("0000".equals(bean.rspCode)) {
                String json = ThreeDES.getValue(bean.getData());
                UserHealthBean userHealthBean = new Gson().fromJson(json, UserHealthBean.class);
                if ("00".equals(userHealthBean.resultCode)) {
                    mView.setUserHealth(userHealthBean);
                } else {
                    mView.showMsg(userHealthBean.resultMesg);
                }
            } else {
                mView.showMsg("请求失败！");
            }
        });
    }

    @Override
    public void queryUserContract() {
        detailsMdl.queryUserContract(bean -> {
            // Same flow again, with UserContractBean and setUserContract.
            if ("0000".equals(bean.rspCode)) {
                String json = ThreeDES.getValue(bean.getData());
                UserContractBean userContractBean = new Gson().fromJson(json, UserContractBean.class);
                if ("00".equals(userContractBean.resultCode)) {
                    mView.setUserContract(userContractBean);
                } else {
                    mView.showMsg(userContractBean.resultMesg);
                }
            } else {
                mView.showMsg("请求失败！");
            }
        });
    }

}
