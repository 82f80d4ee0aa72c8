/*
 * Declares the user profile screen's MVP contract: three argument-free Presenter queries for
 * personal, health and contract data. Each is matched by a Model method that takes only a callback
 * and by a View setter for its bean.
 */
package cn.vallarix.piecework.android.contract;

import cn.vallarix.piecework.android.bean.BaseBean;
import cn.vallarix.piecework.android.bean.UserContractBean;
import cn.vallarix.piecework.android.bean.UserHealthBean;
import cn.vallarix.piecework.android.bean.UserPersonalBean;
import cn.vallarix.piecework.android.contract.model.BaseModelImpl;

/**
 * Des:用户资料详情
 */
public interface DetailsContract {
        interface View extends BaseView{

            void setUserPersonal(UserPersonalBean bean);
            void setUserHealth(UserHealthBean bean);
            void setUserContract(UserContractBean bean);

        }

        interface Presenter extends BasePresenter{
            void queryUserPersonal();
            void queryUserHealth();
            void queryUserContract();

        }


        interface Model extends BaseModel {

            /**
             * None of these queries takes a user id or any other key.
             */
            void queryUserPersonal(BaseModelImpl.Callback<BaseBean> callback);
            void queryUserHealth(BaseModelImpl.Callback<BaseBean> callback);
            void queryUserContract(BaseModelImpl.Callback<BaseBean> callback);

        }
}
