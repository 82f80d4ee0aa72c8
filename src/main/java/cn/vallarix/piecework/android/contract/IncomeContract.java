/*
 * Declares the income screen's MVP contract. The Presenter's incomeList pairs with the Model's
 * userIncomeList, which takes the same month string plus a BaseBean callback, and the View
 * receives an IncomeBeanList through setUserIncome.
 */
package cn.vallarix.piecework.android.contract;

import cn.vallarix.piecework.android.bean.BaseBean;
import cn.vallarix.piecework.android.bean.IncomeBeanList;
import cn.vallarix.piecework.android.contract.model.BaseModelImpl;

/**
 * Des:收益结算
 */
public interface IncomeContract {
        interface View extends BaseView{
            void setUserIncome(IncomeBeanList incomeBeanList);



        }

        interface Presenter extends BasePresenter{
            /**
             * incomeMonth is passed on as a string. Nothing here checks its format.
             */
            void incomeList(String incomeMonth);


        }


        interface Model extends BaseModel {
            void userIncomeList(String incomeMonth, BaseModelImpl.Callback<BaseBean> callback);

        }
}
