/*
 * Base for presenter-driven activities, implementing the BaseView callbacks with toasts, debug
 * logging, one reusable loading dialog and screen navigation. mPresenter is left null here. A
 * subclass assigns it, and onDestroy calls its onDestory only when it is set.
 */
package cn.vallarix.piecework.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.vallarix.piecework.android.contract.BasePresenter;
import cn.vallarix.piecework.android.contract.BaseView;
import cn.vallarix.piecework.android.ui.widget.ProgressDialog;
import cn.vallarix.piecework.android.util.LogUtil;

import com.trello.rxlifecycle.components.RxActivity;

import java.io.Serializable;

/**
 * 所有页面的基类：setRoot() 设置布局，再绑定控件、setToolbar()、init()。
 */
public abstract class BaseAct<P extends BasePresenter> extends RxActivity implements BaseView {
    protected P mPresenter;
    /**
     * Created on the first showLoading(true) call and reused afterwards.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setRoot must run before binding, because the binder looks views up in the content view
        // that setRoot sets.
        setRoot();
        // 不解绑：LoginAct 的倒计时在页面关闭后还会写控件，字段不能被置空
        ButterKnife.bind(this);
        setToolbar();
        init(savedInstanceState);
    }

    /** 子类先调 super，再 setContentView */
    protected void setRoot() {
    }

    protected abstract void setToolbar();

    protected void init(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestory();
        }
        // Dismisses the dialog while the window still exists, which avoids a leaked-window error.
        hideLoading();
        super.onDestroy();
    }

    @Override
    public void showEmptyView(String msg) {
        LogUtil.debug(msg);
    }

    @Override
    public void hideEmptyView() {
    }

    @Override
    public void showLog(String msg) {
        LogUtil.debug(msg);
    }

    @Override
    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showJson(Object msg) {
        LogUtil.debug(String.valueOf(msg));
    }

    @Override
    public void showLoading(String msg) {
        // The message is ignored; only the dialog is shown.
        showLoading(true);
    }

    @Override
    public void showLoading(boolean isShow) {
        if (!isShow) {
            hideLoading();
            return;
        }
        if (loadingDialog == null) {
            // 返回键可关闭，请求出错时不会一直挡住页面
            loadingDialog = new ProgressDialog.Builder(this).setCancleable(true).create();
        }
        // Skipping show on an already visible dialog means repeated calls still leave a single
        // dialog.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void finishAct() {
        finish();
    }

    /** 数据放在 Intent 的 "data" 里 */
    @Override
    public void startAct(Class cls, Serializable bundle) {
        // Receivers read this key back; VerityAct and BridgeWebAct read it with getStringExtra.
        Intent intent = new Intent(this, cls);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    @Override
    public int getResourceColor(int id) {
        return ContextCompat.getColor(this, id);
    }

    @Override
    public String getResourceString(int id) {
        return getString(id);
    }

    /** 弹窗时调暗窗口，1.0f 恢复 */
    public void setWindowTranslucent(float alpha) {
        // Changes the alpha of the whole window, so every view in it is affected.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /** 输入框获取焦点并弹出键盘 */
    public void showSoftInputFromWindow(EditText et) {
        // The focus flags are set first because requestFocus fails on a view that is not
        // focusable.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT lets the system decline to show the keyboard.
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }
}
