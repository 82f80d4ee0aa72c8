/*
 * Checks the app's request protocol and the splash screen's routing by running the real
 * ApiService, HttpHelper client and MainActivity inside the test harness. The protocol test starts
 * a local JDK HttpServer that decodes each url-encoded form body into a map shared with the test,
 * answers with an encrypted reply, and then re-derives the encrypted data, the MD5 sign and the
 * token from that map on its own. The routing test drives MainActivity with a valid session, a
 * session whose user-info reply is held back past the splash delay, a stale session and refused
 * location permissions, advancing the looper clock so the splash's handler fires.
 */
package cn.vallarix.piecework.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;

import cn.vallarix.piecework.android.app.PrefsMdl;
import cn.vallarix.piecework.android.bean.BaseBean;
import cn.vallarix.piecework.android.comm.Constants;
import cn.vallarix.piecework.android.service.ApiService;
import cn.vallarix.piecework.android.service.BasicParamsInterceptor;
import cn.vallarix.piecework.android.service.HttpHelper;
import cn.vallarix.piecework.android.ui.activity.CenterAct;
import cn.vallarix.piecework.android.ui.activity.LoginAct;
import cn.vallarix.piecework.android.util.ThreeDES;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.Retrofit;

public class ProtocolRulesTest extends AppHarness {

    /** Job 24: the app's ApiService through HttpHelper's client and interceptor, to a server that keeps the form. */
    @Test
    public void job24_requestProtocol() throws Exception {
        // Written by the server thread and read by the test; it is cleared on each request, so it
        // holds only the last request's fields, plus the X-App request header under the extra key
        // "header".
        Map<String, String> form = new HashMap<>();
        // Port 0 lets the system pick a free port, which the clients below read back through
        // getAddress().getPort().
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            form.clear();
            for (String kv : new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
                // The limit of 2 keeps any '=' inside a value, so base64 padding survives:
                // "data=ab==" gives key "data" and value "ab==".
                String[] p = kv.split("=", 2);
                form.put(URLDecoder.decode(p[0], "UTF-8"), URLDecoder.decode(p[1], "UTF-8"));
            }
            form.put("header", ex.getRequestHeaders().getFirst("X-App"));
            // The reply has the app's envelope shape, with data encrypted here; the assertion on
            // ThreeDES.getValue then shows that the app's decoder reverses this test's encrypt.
            byte[] rsp = ("{\"rspCode\":\"0000\",\"data\":\"" + encrypt("{\"resultCode\":\"00\"}") + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            // The length is the byte count of the UTF-8 body, not its character count.
            ex.sendResponseHeaders(200, rsp.length);
            ex.getResponseBody().write(rsp);
            // Closing the exchange ends the response; until then the blocking call below would
            // keep waiting.
            ex.close();
        });
        http.start();
        try {
            // newBuilder keeps HttpHelper's client and interceptor and swaps only the base URL, so
            // the form fields checked are the ones the app itself adds.
            ApiService.Login api = HttpHelper.getInstance().retrofit.newBuilder()
                    .baseUrl("http://127.0.0.1:" + http.getAddress().getPort() + "/").build()
                    .create(ApiService.Login.class);
            Constants.TOKEN = "C1";
            BaseBean reply = api.sendMsg(SEED_PHONE).toBlocking().first();
            assertEquals("{\"resultCode\":\"00\"}", ThreeDES.getValue(reply.getData()));
            assertSigned(form, "{\"phone\":\"" + SEED_PHONE + "\"}", "C1");
            assertEquals("01", form.get("source"));
            assertEquals(Constants.VERSION_CODE, form.get("version"));
            // stmb must be 13 digits, the length of a current millisecond timestamp.
            assertTrue(form.get("stmb").matches("\\d{13}"));

            // With a session key stored, the expected token is P1 rather than the C1 set in
            // Constants.TOKEN above.
            PrefsMdl.setSessionKey("P1");
            api.querUserInfo("").toBlocking().first();
            assertSigned(form, "{}", "P1");

            // headers given to the interceptor are sent, as key/value or as a line, with or without query params
            for (BasicParamsInterceptor.Builder headers : new BasicParamsInterceptor.Builder[]{
                    new BasicParamsInterceptor.Builder().addHeaderParam("X-App", "piecework").addQueryParam("q", "1"),
                    new BasicParamsInterceptor.Builder().addHeaderLine("X-App: piecework")}) {
                // Each client holds only the interceptor built from the builder, so the X-App
                // header can come from nowhere else.
                HttpHelper.getInstance().retrofit.newBuilder().baseUrl("http://127.0.0.1:" + http.getAddress().getPort() + "/")
                        .client(new OkHttpClient.Builder().addInterceptor(headers.build()).build()).build()
                        .create(ApiService.Login.class).sendMsg(SEED_PHONE).toBlocking().first();
                assertEquals("piecework", form.get("header"));
            }
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            http.stop(0);
        }
    }

    /** MainActivity: stored token valid -> CenterAct, stale -> LoginAct; location refused -> toast, no screen. */
    @Test
    public void splashRouting() throws Exception {
        // Stores the seed user's session, so the splash goes on to query user info.
        loginSeedUser();
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("user info", () -> Constants.userInfoBean != null);
        // The helper advances the clock 200 ms per poll until the splash starts a screen.
        assertEquals(CenterAct.class.getName(), LaunchApp.waitForStartAdvancing(splash).getComponent().getClassName());

        // the delay ends before the user info arrives: LoginAct opens, and the late result opens nothing more
        CountDownLatch userInfo = new CountDownLatch(1);
        // The returned Retrofit is put back into HttpHelper in the finally block below.
        Retrofit retrofit = intercept(chain -> {
            if (chain.request().url().encodedPath().endsWith("queryUserInfo")) {
                try {
                    // Blocks OkHttp's call thread on the latch, so the user-info reply cannot
                    // arrive before the splash delay runs out.
                    userInfo.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            return chain.proceed(chain.request());
        });
        try {
            MainActivity waiting = Robolectric.buildActivity(MainActivity.class).setup().get();
            Handler delay = field(waiting, "handler");
            // Message 0 shows the delay has been posted; advancing 10000 ms then runs it.
            waitFor("appAuth's delay", () -> delay.hasMessages(0));
            advance(10000);
            assertEquals(LoginAct.class.getName(), shadowOf(waiting).getNextStartedActivity().getComponent().getClassName());
            // Nulling the bean lets the wait below see only the late reply.
            Constants.userInfoBean = null;
            userInfo.countDown();
            waitFor("user info", () -> Constants.userInfoBean != null);
            // The late user info must not start a second screen.
            assertNull(shadowOf(waiting).getNextStartedActivity());
        } finally {
            // Counted down again in case an assertion failed first, so the blocked call thread is
            // released.
            userInfo.countDown();
            HttpHelper.getInstance().retrofit = retrofit;
        }

        PrefsMdl.setSessionKey("stale");
        splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForToast("请先登录");
        assertEquals(LoginAct.class.getName(), LaunchApp.waitForStartAdvancing(splash).getComponent().getClassName());

        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Takes the permission dialog's intent off the queue, so later checks see only real
        // screens.
        shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
        // refused without "don't ask again": asked once more
        Object first = shadowOf(splash).getLastRequestedPermission();
        // A rationale of true means the user refused without choosing "don't ask again", so the
        // splash asks again.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        refuse(splash, asked);
        assertNotSame(first, shadowOf(splash).getLastRequestedPermission());
        shadowOf(splash).getNextStartedActivity();
        // With no rationale for fine location, the next refusal counts as final: the splash shows
        // the settings toast, and 5000 ms later it has still opened no screen.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
        refuse(splash, asked);
        assertEquals("请前往设置界面打开权限", ShadowToast.getTextOfLatestToast());
        advance(5000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** the user's refusal, handed on as the system does once its dialog has closed */
    private static void refuse(Activity splash, String[] asked) {
        // Clears the Activity's pending-request flag, as the system does when its dialog closes,
        // so the splash's renewed request is not dropped as overlapping.
        ReflectionHelpers.setField(splash, "mHasCurrentPermissionsRequest", false);
        // One denial for each of the two entries in the result array.
        splash.onRequestPermissionsResult(101, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
    }

    private static void assertSigned(Map<String, String> form, String json, String token) throws Exception {
        // data must decrypt to exactly the JSON the call sends, e.g. {"phone":"…"} for sendMsg and
        // {} for querUserInfo.
        assertEquals(json, decrypt(form.get("data")));
        // The sign is computed over the plaintext JSON and the form's own stmb, joined as
        // "data=<json>&stmb=<stmb>".
        assertEquals(md5("data=" + json + "&stmb=" + form.get("stmb")), form.get("sign"));
        assertEquals(token, form.get("token"));
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            // %02X gives two uppercase hex digits per byte, so the 16-byte digest becomes 32
            // characters.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    private static Cipher des(int mode) throws Exception {
        // Mirrors the app's cipher, with the key built from ThreeDES.KEY's UTF-8 bytes, so a
        // mismatch in mode, padding or key shows up as a failed decrypt.
        Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        c.init(mode, SecretKeyFactory.getInstance("DESede")
                .generateSecret(new DESedeKeySpec(ThreeDES.KEY.getBytes(StandardCharsets.UTF_8))));
        return c;
    }

    private static String decrypt(String b64) throws Exception {
        return new String(des(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(b64)), StandardCharsets.UTF_8);
    }

    /**
     * Checked exceptions are wrapped because the server handler lambda may throw only IOException.
     */
    private static String encrypt(String s) {
        try {
            return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE).doFinal(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads the whole request body; the form parse above needs all of it before splitting.
        in.transferTo(out);
        return out.toByteArray();
    }
}
