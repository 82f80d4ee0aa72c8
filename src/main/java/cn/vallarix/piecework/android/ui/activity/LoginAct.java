/*
 * Runs a phone-number login screen where one tap asks the presenter to send a code and another
 * submits the number and the code. The presenter's callbacks decide what happens next. After a
 * code is sent, a timer task counts from 60 to 0 on a background thread and posts each value to a
 * handler. The handler shows the seconds left on the send button and re-enables it at zero. Login
 * success opens one of two activities, depending on registration, and closes this one.
 */
package cn.vallarix.piecework.android.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.vallarix.piecework.android.R;
import cn.vallarix.piecework.android.bean.AppAuthBean;
import cn.vallarix.piecework.android.contract.LoginContract;
import cn.vallarix.piecework.android.contract.presenter.LoginPre;

import com.jakewharton.rxbinding.view.RxView;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class LoginAct extends BaseAct<LoginContract.Presenter> implements LoginContract.View {

    @BindView(R.id.et_user_account)
    EditText et_user_account;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_get_version)
    TextView tv_get_version;
    @BindView(R.id.tv_login)
    TextView tv_login;

    /**
     * startTime sets both of these together, and the handler clears both when it receives zero.
     */
    private CountDown countdown;
    private Timer timer;
    private String tel;
    private String code;

    @SuppressLint("HandlerLeak")
    private Handler timehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int secondsLeft = (Integer) msg.obj;
            if (secondsLeft > 0) {
                tv_get_version.setText(secondsLeft + "s");
                tv_get_version.setEnabled(false);
            } else {
                tv_get_version.setEnabled(true);
                tv_get_version.setText("重发验证码");
                if (null != timer) {
                    timer.cancel();
                    timer = null;
                }
                if (null != countdown) {
                    countdown.cancel();
                    countdown = null;
                }
            }
        }
    };

    @Override
    protected void setToolbar() {
    }

    @Override
    protected void setRoot() {
        super.setRoot();
        setContentView(R.layout.act_login);
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The presenter must exist before either click subscription fires, since both handlers
        // call it.
        mPresenter = new LoginPre(this);
        // throttleFirst passes the first tap and drops further taps for 500 ms, so a double tap
        // sends one request.
        RxView.clicks(tv_get_version)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    tel = et_user_account.getText().toString();
                    // A number shorter than 11 characters stops here; 11 or more goes to the
                    // presenter as typed.
                    if (tel.length() < 11) {
                        showMsg("请输入完整手机号");
                        return;
                    } else {
                        mPresenter.sendMsg(tel);
                    }
                });
        RxView.clicks(tv_login)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    tel = et_user_account.getText().toString();
                    code = et_code.getText().toString();
                    if (!tel.isEmpty() && !code.isEmpty()) {
                        mPresenter.userLogin(tel, code);
                    } else {
                        showMsg("请完善手机号或验证码！");
                    }
                });
    }

    @Override
    public void getUserInfoSuccess(boolean registered) {
        // Both branches finish this activity, so back navigation from the next screen does not
        // return to login.
        if (registered) {
            startAct(CenterAct.class, null);
            finishAct();
        } else {
            startAct(VerityAct.class, null);
            finishAct();
        }
    }

    @Override
    public void setLoadingMsg(AppAuthBean bean) {
    }

    @Override
    public void getCodeSuccess() {
        startTime();
        showSoftInputFromWindow(et_code);
    }

    public void startTime() {
        // The timer runs on a daemon thread, and scheduling at the current date runs the task once
        // right away; the task itself loops once per second.
        timer = new Timer(true);
        countdown = new CountDown(60);
        timer.schedule(countdown, new Date());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != timer) {
            timer = null;
        }
    }

    class CountDown extends TimerTask {

        public int secondsLeft;

        public CountDown(int secondsLeft) {
            this.secondsLeft = secondsLeft;
        }

        @Override
        public void run() {
            if (null == timehandler) {
                return;
            }
            // Counts down to 0 inclusive and sleeps a second after each post, so 61 values go out
            // over about a minute. An interrupt ends the loop without ever posting zero.
            while (secondsLeft <= 60 && secondsLeft >= 0) {
                try {
                    Message message = timehandler.obtainMessage();
                    message.obj = secondsLeft;
                    timehandler.sendMessage(message);
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                secondsLeft--;
            }
        }
    }
}
