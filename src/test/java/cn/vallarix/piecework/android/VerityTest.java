/*
 * Drives a new user through login and VerityAct's three steps (identity, health certificate,
 * contract) against the stub server. It checks the validation toasts and that nothing is stored
 * before the photos are in. It also checks the records the server holds after each step and the
 * return to CenterAct with "verity". pick imitates the image picker's result, jpeg writes small
 * real JPEG files for the uploads, and map builds the expected records.
 */
package cn.vallarix.piecework.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.vallarix.piecework.android.imagepick.bean.ImageItem;
import cn.vallarix.piecework.android.imagepick.ui.ImageGridActivity;
import cn.vallarix.piecework.android.ui.activity.CenterAct;
import cn.vallarix.piecework.android.ui.activity.LoginAct;
import cn.vallarix.piecework.android.ui.activity.VerityAct;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class VerityTest extends AppHarness {
    @Test
    public void job06_realNameVerification() throws Exception {
        String phone = "13900000001";
        LoginAct login = launch(LoginAct.class, null);
        type(login, R.id.et_user_account, phone);
        tap(login.findViewById(R.id.tv_get_version));
        // The code is sent asynchronously, so the test waits until the server has recorded one for
        // this phone before typing it back.
        waitFor("login code", () -> server.lastSmsCode(phone) != null);
        type(login, R.id.et_code, server.lastSmsCode(phone));
        tap(login.findViewById(R.id.tv_login));
        // LoginAct's started intent opens CenterAct, and CenterAct's own started intent opens
        // VerityAct.
        CenterAct center = launch(waitForStart(login));
        VerityAct act = launch(waitForStart(center)); // new user: userInfoSts 0101
        Store.User user = server.store.userByPhone(phone);
        // The activity's own array, read by reflection, so the waits below see each slot fill as
        // its upload finishes: 0 and 1 are the ID front and back, 2 and 3 the health front and
        // back, as the later asserts show.
        String[] urls = field(act, "photoUrls");

        // step 1: identity; an empty field or a missing photo is named and nothing is sent
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_identity).getVisibility());
        // All fields are empty, so the first check to fail is the name.
        tap(act.findViewById(R.id.tv_identity_commit));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(act, R.id.et_user_name, "李四");
        type(act, R.id.et_user_identity, "110101199502031234");
        tap(act.findViewById(R.id.tv_identity_commit));
        assertEquals("请上传身份证正面照片", ShadowToast.getTextOfLatestToast());
        // A rejected commit leaves the server untouched: no personal record and the status still
        // 0101.
        assertNull(user.personal);
        assertEquals("0101", user.userInfoSts);
        // The single-photo cells ask the picker with request code 102; the contract grid's add
        // cell uses 100.
        pick(act, act.findViewById(R.id.iv_identity1), 102, jpeg());
        pick(act, act.findViewById(R.id.iv_identity2), 102, jpeg());
        waitFor("ID photos uploaded", () -> urls[0] != null && urls[1] != null);
        tap(act.findViewById(R.id.tv_identity_commit));
        waitFor("health step", () -> act.findViewById(R.id.ll_health).getVisibility() == View.VISIBLE);
        // cardDate and general were never typed, so they come from the ID number: digits 7 to 14
        // give 19950203, and the 17th digit, 3, is odd, which the national ID format reads as
        // male.
        assertEquals(map("cardName", "李四", "general", "男", "cardNo", "110101199502031234", "cardDate", "19950203",
                "backSideUrl", urls[1], "frontSideUrl", urls[0]), user.personal);
        // Uploads are served from the stub server under files/F<number>.jpg, and two uploads never
        // share a URL.
        assertTrue(urls[0].matches(server.baseUrl() + "files/F\\d+\\.jpg") && !urls[0].equals(urls[1]));

        // step 2: health certificate
        type(act, R.id.et_health_code, "食品从业");
        type(act, R.id.et_health_num, "JK2026000777");
        type(act, R.id.et_health_date, "2027-12-31");
        pick(act, act.findViewById(R.id.iv_health), 102, jpeg());
        pick(act, act.findViewById(R.id.iv_health1), 102, jpeg());
        waitFor("health photos uploaded", () -> urls[2] != null && urls[3] != null);
        tap(act.findViewById(R.id.tv_health_commit));
        waitFor("contract step", () -> act.findViewById(R.id.ll_contract).getVisibility() == View.VISIBLE);
        assertEquals(map("workType", "食品从业", "workNo", "JK2026000777", "workDate", "2027-12-31",
                "backSideUrl", urls[3], "frontSideUrl", urls[2]), user.health);

        // step 3: contract photos through the grid's add cell, then the month
        RecyclerView grid = act.findViewById(R.id.rv_contract);
        // Robolectric does not lay views out, so the grid has no child views until it is measured
        // and laid out here; child 0 is then the add cell.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1000);
        pick(act, grid.getChildAt(0), 100, jpeg(), jpeg());
        // The activity's live list, which grows as each contract upload completes.
        List<ImageItem> uploaded = field(act, "contractUrl");
        waitFor("contract photos uploaded", () -> uploaded.size() == 2);
        type(act, R.id.et_contract_date, "2026-12");
        tap(act.findViewById(R.id.tv_contract_commit));
        Intent next = waitForStart(act);
        assertEquals(CenterAct.class.getName(), next.getComponent().getClassName());
        assertEquals("verity", next.getStringExtra("data"));
        // contractList keeps the uploaded URLs in the order the photos were picked.
        assertEquals(map("contractDate", "2026-12", "contractList", Arrays.asList(uploaded.get(0).url, uploaded.get(1).url)),
                user.contract);
        // After the third step the user state becomes 02, the state that TaskCentreTest routes to
        // the task centre.
        assertEquals("02", user.userState);
    }

    /** taps the cell, checks the picker is asked for and hands back these files as its result */
    private static void pick(VerityAct act, View cell, int requestCode, File... files) {
        tap(cell);
        // Taking the for-result start here means a later check on started activities does not see
        // this picker.
        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        shadowOf(act).getNextStartedActivity(); // the same start, so that waitForStart sees only later ones
        Intent picker = started.intent;
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        ArrayList<ImageItem> items = new ArrayList<>();
        for (File f : files) {
            ImageItem item = new ImageItem();
            item.path = f.getPath();
            items.add(item);
        }
        // Each returned ImageItem carries only the temp file's path; the activity receives it as
        // the picker's result under extra_result_items with result code 1004.
        shadowOf(act).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", items));
    }

    private static File jpeg() throws Exception {
        File f = File.createTempFile("photo", ".jpg");
        // Temporary files are removed when the JVM exits.
        f.deleteOnExit();
        // An RGB type with no alpha, which the JDK's JPEG writer accepts; the image is all black
        // and 8 by 6 pixels.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    private static java.util.Map<String, Object> map(Object... kv) {
        java.util.Map<String, Object> m = new java.util.LinkedHashMap<>();
        // Arguments are read as key, value pairs; an odd count throws on the last key. Map
        // equality ignores order, so LinkedHashMap only keeps failure messages readable.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
