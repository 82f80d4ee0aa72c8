/*
 * Runs the splash screen. It asks for fine and coarse location. Once both are granted, it reuses
 * any stored session token and asks the presenter for user info and app-auth data. setLoadingMsg
 * shows the splash image and schedules one handler message after a delay. When that message
 * arrives, the handler picks CenterAct or LoginAct from hasToken and userInfoOk as they stand at
 * that moment, then finishes this screen. A user-info result that comes later finds the activity
 * finishing and opens nothing.
 */
package cn.vallarix.piecework.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import cn.vallarix.piecework.android.app.PrefsMdl;
import cn.vallarix.piecework.android.bean.AppAuthBean;
import cn.vallarix.piecework.android.comm.Constants;
import cn.vallarix.piecework.android.contract.LoginContract;
import cn.vallarix.piecework.android.contract.presenter.LoginPre;
import cn.vallarix.piecework.android.ui.activity.BaseAct;
import cn.vallarix.piecework.android.ui.activity.CenterAct;
import cn.vallarix.piecework.android.ui.activity.LoginAct;
import cn.vallarix.piecework.android.util.PhoneUtils;

import com.bumptech.glide.Glide;

public class MainActivity extends BaseAct<LoginContract.Presenter> implements LoginContract.View {
    @BindView(R.id.v_bg)
    ImageView v_bg;
    private boolean hasPermission = false;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; both
     * places must use the same value.
     */
    private final int LOCATION_CODE = 101;
    /**
     * Set when the delayed message is handled. The handler has then opened the next screen, so a
     * later user-info result opens none.
     */
    boolean delayPassed = false;
    /**
     * True only when a stored session key was found after permissions were granted; while it is
     * false the handler opens LoginAct whatever userInfoOk says.
     */
    boolean hasToken = false;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            delayPassed = true;
            if (hasToken) {
                if (userInfoOk) {
                    startAct(CenterAct.class, null);
                }else {
                    startAct(LoginAct.class, null);
                }
            } else {
                startAct(LoginAct.class, null);
            }
            finishAct();
            super.handleMessage(msg);
        }
    };
    /**
     * Written by getUserInfoSuccess and read by the handler; stays false until a successful result
     * arrives.
     */
    private boolean userInfoOk=false;
    @Override
    protected void setRoot() {
        super.setRoot();
        // On API 24 and later the window goes fullscreen without a title bar; requestWindowFeature
        // has to run before setContentView below, or the framework throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        }
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void setToolbar() {
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The presenter is created before anything below uses it, including the calls made later
        // from onRequestPermissionsResult.
        mPresenter = new LoginPre(this);
        hasToken = false;
        initPhoneMsg(this);
        // Both location permissions must already be granted; otherwise the request goes out and
        // the same token and appAuth steps run from onRequestPermissionsResult instead.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // An empty key means there is no earlier login: hasToken stays false, no user-info
            // query is made, and the handler will open LoginAct. appAuth is called in both cases.
            if (!PrefsMdl.getSessionKey().isEmpty()) {
                hasToken = true;
                Constants.TOKEN = PrefsMdl.getSessionKey();
                mPresenter.querUserInfo();
            }
            mPresenter.appAuth("", "");
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case LOCATION_CODE:// 定位请求

                // Repeats the grant path of init; grantResults follows the order of the request,
                // so index 0 is fine location and index 1 is coarse location.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    if (!PrefsMdl.getSessionKey().isEmpty()) {
                        hasToken = true;
                        Constants.TOKEN = PrefsMdl.getSessionKey();
                        mPresenter.querUserInfo();
                    }
                    mPresenter.appAuth("", "");
                } else {
                    // Re-requests only when the system would show a rationale for both
                    // permissions. Otherwise a toast sends the user to settings, and neither
                    // querUserInfo nor appAuth is called from here.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION) && ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        //用户拒绝了授权，但未选择不再提醒
                        ActivityCompat.requestPermissions(this, permissions, LOCATION_CODE);
                    } else {
                        Toast.makeText(this, "请前往设置界面打开权限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                break;
        }
    }

    /**
     * Saves IMEI, OS version, manufacturer and model through PrefsMdl; any exception is swallowed,
     * so startup goes on and nothing is stored.
     */
    private void initPhoneMsg(Context context) {
        try {
            PrefsMdl.setPhoneMsg(PhoneUtils.getIMEI(context), PhoneUtils.getOsVersion(), PhoneUtils.getManufacturer(), PhoneUtils.getPhoneModel());
        } catch (Exception e) {

        }
    }

    @Override
    public void getCodeSuccess() {

    }

    @Override
    public void getUserInfoSuccess(boolean isSuccess) {
        userInfoOk = isSuccess;
        // Once the delay has passed, the handler has opened the next screen and finished this one,
        // so nothing opens here. Otherwise the handler reads userInfoOk later.
        if(delayPassed && !isFinishing()){
            if (isSuccess) {
                startAct(CenterAct.class, null);
            } else {
                startAct(LoginAct.class, null);
            }
        }
    }

    /**
     * Loads the splash image and schedules the single message that ends the splash.
     */
    @Override
    public void setLoadingMsg(AppAuthBean appMsg) {
        // The default delay is 3000 ms.
        long delay = 3000l;

        // A null appMsg skips the image load and keeps the default delay.
        if (null != appMsg) {
            Glide.with(this).load(appMsg.getLoadingImgUrl()).centerCrop().into(v_bg);
            try {
                // loadingSecond is read as whole seconds: "5" gives 5000 ms, while null, "2.5" or
                // any other text that Long.parseLong rejects leaves the 3000 ms default.
                delay = Long.parseLong(appMsg.getLoadingSecond()) * 1000;
            } catch (Exception e) {
            }
        }

        // The handler does not read the message code 0; only the arrival of the message matters.
        handler.sendEmptyMessageDelayed(0, delay);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending splash message, so the handler cannot open another screen after this
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
