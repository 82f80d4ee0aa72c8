package cn.vallarix.piecework.android.contract;

/**
 * Mvp的模型层基类
 */

public interface BaseModel   {
    /**
     * 销毁数据缓存
     */
    void onDestory();
}
