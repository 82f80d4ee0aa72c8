package cn.vallarix.piecework.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;

import cn.vallarix.piecework.android.app.MyApp;
import cn.vallarix.piecework.android.app.PrefsMdl;
import cn.vallarix.piecework.android.comm.Constants;
import cn.vallarix.piecework.android.contract.presenter.LoginPre;
import cn.vallarix.piecework.android.mipush.MessageReceiver;
import cn.vallarix.piecework.android.ui.activity.CenterAct;
import cn.vallarix.piecework.android.ui.activity.LoginAct;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-4, 21, 22: start, push registration, SMS code, login, exit, update download. */
public class StartLoginTest extends AppHarness {

    @Test
    public void job01_startAndSplash() throws Exception {
        // Device values are set before the splash is built, because the assertions right after
        // setup expect PrefsMdl to hold them already.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        ShadowBuild.setVersionRelease("15");
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setModel("MI 9");
        server.store.app.loadingSecond = "2";
        long built = SystemClock.uptimeMillis();
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("860000000000001", PrefsMdl.getPhoneImei());
        assertEquals("15", PrefsMdl.getPhoneOs());
        assertEquals("Xiaomi", PrefsMdl.getPhoneBrand());
        assertEquals("MI 9", PrefsMdl.getPhoneType());
        Field f = MainActivity.class.getDeclaredField("handler");
        f.setAccessible(true);
        Handler handler = (Handler) f.get(splash);
        // Message 0 appears once appAuth's reply has come back and the delay has been posted.
        waitFor("appAuth's delay", () -> handler.hasMessages(0));
        long answered = SystemClock.uptimeMillis();
        // the delay started between built and answered
        advance(built + 1990 - answered);
        assertNull("moved on before loadingSecond", shadowOf(splash).getNextStartedActivity());
        // answered+2000 is at or past t+2000 for any start t, so the delay has surely run out.
        advance(answered + 2000 - SystemClock.uptimeMillis());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        ImageView bg = splash.findViewById(R.id.v_bg);
        waitFor("splash image from loadingImgUrl", () -> bg.getDrawable() != null);
    }

    @Test
    public void job02_pushRegistration() {
        // Cleared so the wait sees an id set after this point.
        MessageReceiver.mRegId = null;
        waitFor("registration id", () -> MessageReceiver.mRegId != null);
        login(SEED_PHONE);
        // The id sent with the login must end up on the seed user's server record.
        waitFor("regId on the server", () -> MessageReceiver.mRegId.equals(server.store.userByPhone(SEED_PHONE).regId));
        assertEquals("Android", server.store.userByPhone(SEED_PHONE).device);
    }

    @Test
    public void job03_sendLoginCode() {
        LoginAct act = launch(LoginAct.class, null);
        EditText phone = act.findViewById(R.id.et_user_account);
        // Ten digits, one short: the screen refuses it with a toast, and the server records no
        // code.
        phone.setText("1380000000");
        tap(act.findViewById(R.id.tv_get_version));
        assertEquals("请输入完整手机号", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastSmsCode("1380000000"));
        phone.setText(SEED_PHONE);
        tap(act.findViewById(R.id.tv_get_version));
        waitForToast("验证码发送成功");
        assertNotNull(server.lastSmsCode(SEED_PHONE));
        waitFor("countdown", () -> "59s".equals(text(act, R.id.tv_get_version)));
        assertFalse(act.findViewById(R.id.tv_get_version).isEnabled());
        assertTrue(act.findViewById(R.id.et_code).hasFocus());
        // a new login screen asks again within 60 s
        LoginAct again = launch(LoginAct.class, null);
        ((EditText) again.findViewById(R.id.et_user_account)).setText(SEED_PHONE);
        // A second login screen asks within 60 s of the first request, and the server answers that
        // codes are sent too often.
        tap(again.findViewById(R.id.tv_get_version));
        waitForToast("验证码发送频繁");
    }

    @Test
    public void job04_login() {
        LoginAct act = launch(LoginAct.class, null);
        ((EditText) act.findViewById(R.id.et_user_account)).setText(SEED_PHONE);
        tap(act.findViewById(R.id.tv_login));
        assertEquals("请完善手机号或验证码！", ShadowToast.getTextOfLatestToast());
        tap(act.findViewById(R.id.tv_get_version));
        waitForToast("验证码发送成功");
        String code = server.lastSmsCode(SEED_PHONE);
        ((EditText) act.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        tap(act.findViewById(R.id.tv_login));
        waitForToast("验证码错误");
        // A failed login stores no session key.
        assertEquals("", PrefsMdl.getSessionKey());
        ((EditText) act.findViewById(R.id.et_code)).setText(code);
        tap(act.findViewById(R.id.tv_login));
        Intent next = waitForStart(act);
        assertEquals(CenterAct.class.getName(), next.getComponent().getClassName());
        assertFalse(PrefsMdl.getSessionKey().isEmpty());
        assertEquals(PrefsMdl.getSessionKey(), Constants.TOKEN);
        assertEquals("张三", Constants.userInfoBean.userName);
        assertEquals("02", Constants.userInfoBean.userState);
        assertTrue(act.isFinishing());
    }

    @Test
    public void job21_exit() throws Exception {
        CenterAct center = launch(login(SEED_PHONE));
        // The last-press time is read and backdated through reflection to stand in for time
        // passing on the wall clock.
        Field last = CenterAct.class.getDeclaredField("mExitTime");
        last.setAccessible(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // the app ends its process after finishing: keep the test JVM alive
        SecurityManager old = System.getSecurityManager();
        // Turns System.exit into a SecurityException the test can catch; the empty checkPermission
        // lets every other check pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        int hints = 0;
        try {
            center.dispatchKeyEvent(back);
            assertEquals("再按一次退出小件件", ShadowToast.getTextOfLatestToast());
            hints++;
            // the hint was 1.6 s ago (wall clock): hint again
            last.setLong(center, last.getLong(center) - 1600);
            ShadowToast.reset();
            center.dispatchKeyEvent(back);
            assertEquals("再按一次退出小件件", ShadowToast.getTextOfLatestToast());
            hints++;
            // Backdated by only 1000 ms, the third press falls inside the exit window and ends the
            // app, so the catch block checks that exactly two hints came first.
            last.setLong(center, last.getLong(center) - 1000);
            center.dispatchKeyEvent(back);
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("hint presses before the exit", 2, hints);
            assertTrue(center.isFinishing());
        } finally {
            // Restores the previous manager, so later tests can exit normally.
            System.setSecurityManager(old);
        }
    }

    @Test
    public void job22_updateDownload() throws Exception {
        // Removed first, so the bytes read below come from this download.
        File apk = new File(MyApp.APK_PATH, MyApp.APK_NAME);
        apk.delete();
        LoginAct act = launch(LoginAct.class, null);
        new LoginPre(act).download(server.baseUrl() + "img/x.png");
        waitForToast("下载完成");
        byte[] body = Files.readAllBytes(apk.toPath());
        // Bytes 1 to 3 of a PNG file are 'P', 'N' and 'G', so the saved file is the served image.
        assertTrue(body.length > 100 && body[1] == 'P' && body[2] == 'N' && body[3] == 'G');
        // The finished download is handed to an ACTION_VIEW intent with the APK MIME type and the
        // saved file's path.
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
    }

    /** Logs the user in on LoginAct (code asked and typed) and returns the next screen's intent. */
    private static Intent login(String phone) {
        LoginAct act = launch(LoginAct.class, null);
        ((EditText) act.findViewById(R.id.et_user_account)).setText(phone);
        tap(act.findViewById(R.id.tv_get_version));
        // Sending the code is asynchronous, so the helper waits until the server has recorded one
        // for this phone.
        waitFor("code", () -> server.lastSmsCode(phone) != null);
        ((EditText) act.findViewById(R.id.et_code)).setText(server.lastSmsCode(phone));
        tap(act.findViewById(R.id.tv_login));
        return waitForStart(act);
    }
}
