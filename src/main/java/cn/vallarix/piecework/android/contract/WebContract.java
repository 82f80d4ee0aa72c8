/*
 * Declares empty View, Presenter and Model interfaces that carry only the members inherited from
 * the base interfaces.
 */
package cn.vallarix.piecework.android.contract;

public interface WebContract {
        interface View extends BaseView{


        }

        interface Presenter extends BasePresenter{


        }


        interface Model extends BaseModel {


        }
}
