/*
 * Drives the account screens under Robolectric against the server that the harness resets to its
 * seed before each test. The screens covered are the personal centre, logout, the card, health and
 * contract pages, monthly income, bank-card binding and the web page. Each test first stores the
 * seed user's session, either directly or through openCenter. It then taps views with the
 * harness's throttled tap and polls with waitFor until server replies reach the views. Most
 * assertions compare one space-joined string built by the texts helpers, so a single check covers
 * a whole screen. The last test feeds BankCardAct's private handler by reflection to check
 * bank-name normalisation.
 */
package cn.vallarix.piecework.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import cn.vallarix.piecework.android.app.PrefsMdl;
import cn.vallarix.piecework.android.bean.BannerListBean;
import cn.vallarix.piecework.android.comm.Constants;
import cn.vallarix.piecework.android.ui.activity.BankCardAct;
import cn.vallarix.piecework.android.ui.activity.BridgeWebAct;
import cn.vallarix.piecework.android.ui.activity.CenterAct;
import cn.vallarix.piecework.android.ui.activity.DetailsAct;
import cn.vallarix.piecework.android.ui.activity.IncomeAct;
import cn.vallarix.piecework.android.ui.activity.LoginAct;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppHarness {
    @Test
    public void job15_personalCentre() {
        // openCenter stores the seed session, lets LoginPre load the user info, and returns the
        // CenterAct that the login screen starts, so the centre shows the seed user's data.
        CenterAct act = openCenter();
        // The user tab must be selected first; its panel is what the following checks read.
        tap(act.findViewById(R.id.rl_bottom_user));
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_user).getVisibility());
        // the seed's reviews: 玻璃擦拭 x2, 地面清洁 x1, 商品上架 x1 (商品上架's tie T22 is the 4th); W2 ended today
        assertEquals("张三 13800000000 玻璃擦拭 2 地面清洁 1 商品上架 1 120.00 350.00", texts(act, R.id.tv_user_name,
                R.id.tv_user_phone, R.id.tv_sweep, R.id.tv_sweep_num, R.id.tv_clear, R.id.tv_clear_num, R.id.tv_type_3,
                R.id.tv_type_num_3, R.id.tv_income_num, R.id.tv_revenue_num));
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_type_3).getVisibility());
        // entries and opens are parallel arrays: tapping the i-th row must start the activity
        // named in opens[i] with that "data" extra. For the income and bank-card rows the expected
        // string ends in a space, so their intents must carry an empty "data" extra; a missing one
        // would print "null".
        int[] entries = {R.id.rl_identity_card, R.id.rl_hearth_card, R.id.rl_contract, R.id.rl_get_num, R.id.rl_bank_card};
        String[] opens = {"DetailsAct card", "DetailsAct health", "DetailsAct contract", "IncomeAct ", "BankCardAct "};
        for (int i = 0; i < entries.length; i++) {
            tap(act.findViewById(entries[i]));
            Intent next = shadowOf(act).getNextStartedActivity();
            // Stripping everything up to the last dot leaves the simple class name, whether the
            // short name comes back relative (".ui.activity.X") or fully qualified.
            assertEquals(opens[i], next.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + next.getStringExtra("data"));
        }
    }

    @Test
    public void job16_logout() throws Exception {
        CenterAct act = openCenter();
        // Kept to show that cancelling leaves the stored session as it was.
        String token = Constants.TOKEN;
        tap(act.findViewById(R.id.rl_bottom_user));
        tap(act.findViewById(R.id.rl_logout));
        // The latest dialog is the confirmation opened by the logout row.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", texts(dialog.getWindow().getDecorView(), R.id.title));
        tap(dialog.findViewById(R.id.liftBtnStr)); // 取消
        // After cancel, the dialog is closed, the session is kept and no screen is started.
        assertFalse(dialog.isShowing());
        assertEquals(token, PrefsMdl.getSessionKey());
        assertNull(shadowOf(act).getNextStartedActivity());
        tap(act.findViewById(R.id.rl_logout));
        dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.rightBtnStr)); // 确定
        assertEquals(LoginAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
        // Joining both values checks in one assertion that the stored session and the in-memory
        // token are both empty; any leftover text in either fails it.
        assertEquals("", PrefsMdl.getSessionKey() + Constants.TOKEN);
        // the token is cleared while the logout request is still queued (left as it is), so the
        // request may go out without it: the server is only sure to get the call
        waitFor("logout sent to the server", () -> server.calls.contains("user/userLogout"));
    }

    @Test
    public void job17_detailsPages() {
        // Without a session the details request fails, so the page is launched again after login.
        DetailsAct card = launch(DetailsAct.class, "card");
        waitForToast("请先登录"); // no session: the server's resultMesg
        loginSeedUser();
        card = launch(DetailsAct.class, "card");
        DetailsAct health = launch(DetailsAct.class, "health"), contract = launch(DetailsAct.class, "contract");
        RecyclerView images = contract.findViewById(R.id.rv_image);
        // The wait watches the health date text and the contract image adapter, the two parts that
        // fill asynchronously.
        waitFor("details", () -> !text(health, R.id.tv_health_date_context).isEmpty() && images.getAdapter() != null);
        assertEquals("身份证 张三 110101199001011234", texts(card, R.id.tv_title, R.id.tv_card_name, R.id.tv_card_number));
        assertEquals("健康证 食品从业 JK2024000123 2026-06-30",
                texts(health, R.id.tv_title, R.id.tv_health_context, R.id.tv_health_num_context, R.id.tv_health_date_context));
        // The contract page's title and month, plus the number of images its list holds.
        assertEquals("合同 2025-12 2", texts(contract, R.id.tv_title, R.id.tv_contract_date) + " " + images.getAdapter().getItemCount());
        // The contract page hides the identity-card block.
        assertEquals(View.GONE, contract.findViewById(R.id.ll_card).getVisibility());
    }

    @Test
    public void job18_monthlyIncome() {
        loginSeedUser();
        // W1 and W3 ended on two days of last month, W2 today
        Calendar last = Calendar.getInstance();
        last.set(Calendar.DAY_OF_MONTH, 1);
        last.add(Calendar.MONTH, -1);
        last.set(Calendar.HOUR_OF_DAY, 10);
        last.set(Calendar.DAY_OF_MONTH, 10);
        // endTime is stored as epoch milliseconds in string form.
        server.store.work("W1").endTime = String.valueOf(last.getTimeInMillis());
        last.set(Calendar.DAY_OF_MONTH, 11);
        server.store.work("W3").endTime = String.valueOf(last.getTimeInMillis());
        // The income page opens on the current month.
        IncomeAct act = launch(IncomeAct.class, "");
        ExpandableListView list = act.findViewById(R.id.ev_income);
        waitFor("this month", () -> list.getExpandableListAdapter() != null);
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        // This month holds only W2, so 120.00 appears in one day group, which is expanded with one
        // child ("1:1" from groups).
        assertEquals(month + " 收入  ￥ 120.00 1:1", texts(act, R.id.tv_time_income, R.id.tv_income_num) + " " + groups(list));

        // The year and month pickers are found by their order in the dialog's view tree. The month
        // picker is 1-based, so Calendar's 0-based month gets 1 added.
        tap(act.findViewById(R.id.rl_select));
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> views = all(picker.getWindow().getDecorView());
        ((NumberPicker) find(views, NumberPicker.class, 0)).setValue(last.get(Calendar.YEAR));
        ((NumberPicker) find(views, NumberPicker.class, 1)).setValue(last.get(Calendar.MONTH) + 1);
        ((Button) find(views, Button.class, 1)).performClick(); // 确定
        String lastMonth = new SimpleDateFormat("yyyy-MM").format(last.getTime());
        // The header changes only once last month's reply has arrived.
        waitFor("last month", () -> text(act, R.id.tv_time_income).equals(lastMonth));
        // Last month holds W1 and W3 on two days: 230.00 in all, shown as two expanded groups with
        // one child each.
        assertEquals("收入  ￥ 230.00 1:1 1:1", text(act, R.id.tv_income_num) + " " + groups(list));
        ExpandableListAdapter a = list.getExpandableListAdapter();
        // Group 0 is the 11th, the later day, so the days are listed newest first.
        assertEquals(lastMonth + "-11", ((cn.vallarix.piecework.android.bean.IncomeBeanList.IncomeBean) a.getGroup(0)).incomeDay);
    }

    @Test
    public void job19_bankCard() throws Exception {
        loginSeedUser();
        BankCardAct act = launch(BankCardAct.class, "");
        // The seed user has no card, so the empty state shows once the query returns.
        waitFor("no card", () -> act.findViewById(R.id.rl_no_card).getVisibility() == View.VISIBLE);
        tap(act.findViewById(R.id.tv_add_card));
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_add_card).getVisibility());
        tap(act.findViewById(R.id.tv_user_agreement));
        Intent web = shadowOf(act).getNextStartedActivity();
        // The agreement link opens BridgeWebAct in its "agreement" mode.
        assertEquals(BridgeWebAct.class.getName() + " agreement", web.getComponent().getClassName() + " " + web.getStringExtra("data"));
        tap(act.findViewById(R.id.tv_binding_card));
        // With an empty form, binding stops at the first check and makes no request.
        assertEquals("请完善银行卡信息", ShadowToast.getTextOfLatestToast());

        // scan: card.io's screen, its result fills the number and the BIN lookup the bank
        tap(act.findViewById(R.id.iv_scanner_bank));
        // Scanning is started for a result, so its intent is taken from the for-result queue.
        Intent scan = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's guide colour must equal the app's yellow as resolved from resources.
        assertEquals(ContextCompat.getColor(act, R.color.color_bg_yellow), scan.getIntExtra(CardIOActivity.EXTRA_GUIDE_COLOR, 0));
        String number = "6225880012345678";
        // Hands back a scan result as card.io would. The number field fills at once, while the
        // bank name waits for the BIN lookup at the server's binUrl.
        shadowOf(act).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, new CreditCard(number, 12, 2030, "", "", "")));
        assertEquals(number, text(act, R.id.et_card_num));
        waitFor("bank name", () -> "招商银行".equals(text(act, R.id.tv_card_subordinate)));

        // A seven-digit phone number is rejected before any popup opens.
        type(act, R.id.et_phone_verity, "1380000");
        tap(act.findViewById(R.id.tv_binding_card));
        assertEquals("请填写正确手机号！", ShadowToast.getTextOfLatestToast());
        type(act, R.id.et_phone_verity, SEED_PHONE);
        tap(act.findViewById(R.id.tv_binding_card));
        // The verification popup is held in the activity's own private field, read here by
        // reflection.
        PopupWindow popup = field(act, "mPopupWindow");
        View pop = popup.getContentView();
        assertTrue(popup.isShowing());
        assertEquals(SEED_PHONE, texts(pop, R.id.tv_phone_num));
        tap(pop.findViewById(R.id.tv_verity));
        // Verifying with an empty code field is rejected.
        assertEquals("请确认验证码", ShadowToast.getTextOfLatestToast());
        tap(pop.findViewById(R.id.tv_get_version));
        waitForToast("验证码发送成功");
        // After sending, the button shows a seconds countdown such as "59s" and stays disabled
        // while it runs.
        waitFor("countdown", () -> texts(pop, R.id.tv_get_version).matches("\\d+s") && !pop.findViewById(R.id.tv_get_version).isEnabled());
        ((EditText) pop.findViewById(R.id.et_code)).setText("x" + server.lastBankSmsCode(SEED_PHONE));
        tap(pop.findViewById(R.id.tv_verity));
        assertEquals("请确认验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) pop.findViewById(R.id.et_code)).setText(server.lastBankSmsCode(SEED_PHONE));
        tap(pop.findViewById(R.id.tv_verity));
        // The right code closes the popup.
        assertFalse(popup.isShowing());

        tap(act.findViewById(R.id.tv_binding_card));
        // Once the phone is verified, the next check is the missing name.
        assertEquals("请填写您的姓名！", ShadowToast.getTextOfLatestToast());
        type(act, R.id.et_user_name, "张三");
        ((CheckBox) act.findViewById(R.id.cb_check)).setChecked(false);
        tap(act.findViewById(R.id.tv_binding_card));
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        // With the agreement unchecked, no card is stored on the server.
        assertNull(server.store.userByPhone(SEED_PHONE).bank);
        ((CheckBox) act.findViewById(R.id.cb_check)).setChecked(true);
        tap(act.findViewById(R.id.tv_binding_card));
        waitFor("card shown", () -> act.findViewById(R.id.rl_card_msg).getVisibility() == View.VISIBLE);
        // The card panel shows the number, the bank and today's date in the spaced "yyyy - MM -
        // dd" form.
        assertEquals(number + " 招商银行 最近上传日期：" + new SimpleDateFormat("yyyy - MM - dd").format(new Date()),
                texts(act, R.id.tv_bank_card_num, R.id.tv_bank_name, R.id.tv_create_time));
    }

    @Test
    public void job20_webPage() {
        // BannerBean is an inner class of BannerListBean, so it is created through an outer
        // instance.
        BannerListBean.BannerBean banner = new BannerListBean().new BannerBean();
        banner.title = "新人上岗指南";
        banner.url = server.baseUrl() + "img/banner1.png";
        Intent intent = new Intent(app(), BridgeWebAct.class).putExtra("data", "banner").putExtra("banner", banner);
        BridgeWebAct act = launch(intent);
        // The WebView's last loaded URL must be the banner's URL from the extra.
        assertEquals(banner.url, shadowOf((WebView) act.findViewById(R.id.wv_web)).getLastLoadedUrl());
        assertEquals(banner.title, text(act, R.id.tv_title));
        // In agreement mode the URL comes from the "agreement" extra and the title is fixed.
        intent = new Intent(app(), BridgeWebAct.class).putExtra("data", "agreement").putExtra("agreement", "https://a.example/p.html");
        act = launch(intent);
        assertEquals("https://a.example/p.html", shadowOf((WebView) act.findViewById(R.id.wv_web)).getLastLoadedUrl());
        assertEquals("用户协议", text(act, R.id.tv_title));
    }

    /** BankCardAct's bankHandler: BIN-service codes and Chinese names to the 9 names; others unchanged */
    @Test
    public void rule_bankNameNormalisation() throws Exception {
        // Built without login: the handler is fed directly, so no server reply is needed.
        BankCardAct act = Robolectric.buildActivity(BankCardAct.class).setup().get();
        Handler handler = field(act, "bankHandler");
        // Each row holds an input and its expected name. Codes are matched in any case ("ccb"),
        // and full Chinese names map to nine short names. An unknown code such as HSBC passes
        // through unchanged.
        String[][] table = {{"CMB", "招商银行"}, {"ccb", "建设银行"}, {"PSBC", "邮政银行"}, {"CIB", "兴业银行"},
                {"SPDB", "浦发银行"}, {"ABC", "农业银行"}, {"COMM", "交通银行"}, {"ICBC", "工商银行"}, {"BOC", "中国银行"},
                {"招商银行股份有限公司", "招商银行"}, {"中国建设银行", "建设银行"}, {"中国邮政储蓄银行", "邮政银行"},
                {"兴业银行", "兴业银行"}, {"上海浦发银行", "浦发银行"}, {"中国农业银行", "农业银行"}, {"交通银行", "交通银行"},
                {"中国工商银行", "工商银行"}, {"中国银行", "中国银行"}, {"HSBC", "HSBC"}};
        for (String[] row : table) {
            Message msg = Message.obtain();
            // The bank value is inserted unescaped into the JSON body, so table entries must not
            // contain quotes.
            msg.obj = "{\"bank\":\"" + row[0] + "\"}";
            handler.handleMessage(msg);
            // row[0] is the assertion message, so a failure names the input that went wrong.
            assertEquals(row[0], row[1], text(act, R.id.tv_card_subordinate));
        }
    }

    /**
     * Builds "expanded:children" for each group, e.g. "1:1 1:1" for two expanded groups with one
     * child each.
     */
    private static String groups(ExpandableListView list) {
        StringBuilder sb = new StringBuilder();
        ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int i = 0; i < a.getGroupCount(); i++) {
            sb.append(i == 0 ? "" : " ").append(list.isGroupExpanded(i) ? 1 : 0).append(':').append(a.getChildrenCount(i));
        }
        return sb.toString();
    }

    private static String texts(Activity act, int... ids) {
        return texts(act.getWindow().getDecorView(), ids);
    }

    private static String texts(View root, int... ids) {
        StringBuilder sb = new StringBuilder();
        // Every id must resolve to a TextView. The separator depends on the builder's length, so a
        // leading empty text adds no space before the next one.
        for (int id : ids) sb.append(sb.length() == 0 ? "" : " ").append(((android.widget.TextView) root.findViewById(id)).getText());
        return sb.toString();
    }

    private static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        // Collects views depth-first, each parent before its children, so find counts matches in
        // layout order.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    private static View find(List<View> views, Class<?> cls, int index) {
        // index counts down on each match, and the match seen when it is 0 is returned: index 1
        // gives the second view of that class.
        for (View v : views) if (cls.isInstance(v) && index-- == 0) return v;
        throw new AssertionError("no " + cls.getSimpleName());
    }
}
