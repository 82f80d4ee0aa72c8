package cn.vallarix.piecework.android.contract;

/**
 * Mvp的基础管理类
 */

public interface BasePresenter   {
    /**
     * 消除view对象
     */
    void onDestory();
}
