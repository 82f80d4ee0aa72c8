package cn.vallarix.piecework.android.contract;

import java.io.Serializable;

/**
 * Mvp视图的基类
 */

public interface BaseView {
	/**
	 * 显示空的view
	 * @param msg 显示的提示语句
	 */
	void showEmptyView(String msg);

	/**
	 * 隐藏显示的空view
	 */
	void hideEmptyView();

	/**
	 * 显示日志内容
	 * @param msg 日志内容
	 */
	void showLog(String msg);

	/**
	 * 显示土司
	 * @param msg 内容
     */
	void showMsg(String msg);
	
	/**
	 * 显示Json结果集
	 * @param msg 结果数据
	 */
	void showJson(Object msg);
	
	/**
	 * 显示加载数据弹窗
	 * @param msg 提示语句
	 */
	void showLoading(String msg);
	

	/**
	 * 显示加载数据弹窗
	 * @param isShow 是否显示加载弹窗
     */
	void showLoading(boolean isShow);

	/**
	 * 隐藏进度条
	 */
	void hideLoading();
	
	/**
	 * 关闭当前Activity
	 */
	void finishAct();

	/**
	 * 启动activity
	 * @param cls 要启动的activity
	 * @param bundle 携带的数据
     */
	void startAct(Class cls, Serializable bundle);

	/**
	 * 获取文本颜色信息
	 * @param id 颜色id
	 * @return 返回颜色代码
     */
	int getResourceColor(int id);

	/**
	 * 获取资源字符串
	 * @param id 字符串id
	 * @return 返回字符串
     */
	String getResourceString(int id);
}
