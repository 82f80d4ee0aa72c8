package cn.vallarix.piecework.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.vallarix.piecework.android.app.PrefsMdl;
import cn.vallarix.piecework.android.comm.Constants;
import cn.vallarix.piecework.android.contract.presenter.LoginPre;
import cn.vallarix.piecework.android.service.HttpHelper;
import cn.vallarix.piecework.android.ui.activity.CenterAct;
import cn.vallarix.piecework.android.ui.activity.LoginAct;
import cn.vallarix.piecework.android.util.GPSUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import retrofit2.Retrofit;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stand-in server (stubs/), started once for the run and
 * reset to its seed before each test. The app finds it through the settings piecework.baseUrl and
 * piecework.binUrl.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /** the seed's verified user */
    public static final String SEED_PHONE = "13800000000";
    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0, "stubs/seed.json");
            System.setProperty("piecework.baseUrl", server.baseUrl());
            System.setProperty("piecework.binUrl", server.binUrl());
        }
        server.reset();
        Constants.TOKEN = "";
        Constants.userInfoBean = null;
        // a fresh process: no location yet, and the location helper made for this run's Application
        CenterAct.locationStr = "";
        ReflectionHelpers.setStaticField(GPSUtils.class, "instance", null);
        shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and real time passes) until the condition holds, for at most 15 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Advances the main looper's clock, e.g. past a splash delay. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the activity to start another one and returns its intent. */
    public static Intent waitForStart(Activity from) {
        Intent[] next = new Intent[1];
        waitFor("next screen from " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> cls, String data) {
        Intent intent = new Intent(app(), cls);
        if (data != null) {
            intent.putExtra("data", data);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Stores the seed user's session as a finished login does. */
    protected static void loginSeedUser() {
        PrefsMdl.setSessionKey(server.tokenFor(SEED_PHONE));
        Constants.TOKEN = PrefsMdl.getSessionKey();
    }

    /** CenterAct as after a login: the seed user's session stored, user info loaded by LoginPre. */
    protected static CenterAct openCenter() {
        loginSeedUser();
        LoginAct login = launch(LoginAct.class, null);
        new LoginPre(login).querUserInfo();
        return launch(waitForStart(login));
    }

    /** A tap after the views' 500 ms throttle has passed. */
    public static void tap(View view) {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Puts an interceptor before the app's client; returns the Retrofit to put back afterwards. */
    public static Retrofit intercept(Interceptor interceptor) {
        Retrofit retrofit = HttpHelper.getInstance().retrofit;
        HttpHelper.getInstance().retrofit = retrofit.newBuilder()
                .client(((OkHttpClient) retrofit.callFactory()).newBuilder().addInterceptor(interceptor).build()).build();
        return retrofit;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** the content of the popup shown last */
    public static View popup() {
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    public static String popText(int id) {
        return ((TextView) popup().findViewById(id)).getText().toString();
    }

    /** a private field of the object's own class */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }
}
