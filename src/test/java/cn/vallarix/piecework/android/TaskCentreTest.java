package cn.vallarix.piecework.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.vallarix.piecework.android.bean.AllowReceiptBean;
import cn.vallarix.piecework.android.bean.BannerListBean;
import cn.vallarix.piecework.android.bean.UserInfoBean;
import cn.vallarix.piecework.android.comm.Constants;
import cn.vallarix.piecework.android.contract.presenter.CenterPre;
import cn.vallarix.piecework.android.service.HttpHelper;
import cn.vallarix.piecework.android.ui.activity.BridgeWebAct;
import cn.vallarix.piecework.android.ui.activity.CenterAct;
import cn.vallarix.piecework.android.ui.activity.LoginAct;
import cn.vallarix.piecework.android.ui.activity.VerityAct;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import retrofit2.Retrofit;

import stubserver.Store;

/** CenterAct's routing and task centre: jobs 5, 7, 8, 23. */
public class TaskCentreTest extends AppHarness {

    /** CenterAct as after a login: the session stored, the user info loaded by LoginPre, LoginAct's next screen. */
    private CenterAct openTaskCentre() {
        CenterAct act = openCenter();
        waitFor("the first model's tasks", () -> rows(act, R.id.rv_center_task) > 0 && column(act, R.id.tv_type)
                .stream().allMatch("日常保洁"::equals));
        return act;
    }

    /** a freshly bound row of the list (the list's own adapter and data) */
    static View row(CenterAct act, int list, int i) {
        RecyclerView rv = act.findViewById(list);
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    /** one text of each task row (the RefreshRecyclerView's last row is its footer) */
    static List<String> column(CenterAct act, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows(act, R.id.rv_center_task); i++) {
            out.add(((TextView) row(act, R.id.rv_center_task, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    static List<String> remarks(CenterAct act) {
        return column(act, R.id.tv_hint);
    }

    /** the footer shows the end text (not the loading view) */
    static boolean ended(CenterAct act, int list) {
        RecyclerView rv = act.findViewById(list);
        View foot = ((ViewGroup) row(act, list, rv.getAdapter().getItemCount() - 1)).getChildAt(0);
        return foot instanceof TextView && ((TextView) foot).getText().toString().contains("到底");
    }

    static int rows(CenterAct act, int list) {
        return ((RecyclerView) act.findViewById(list)).getAdapter().getItemCount() - 1;
    }

    /**
     * A downward drag on the SwipeRefreshLayout. The drag starts the refresh; its spinner animation, whose end
     * calls the listener, only runs when frames are drawn (not under Robolectric), so that end is delivered here.
     */
    static void pull(SwipeRefreshLayout srl) {
        long t = SystemClock.uptimeMillis();
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
        for (int y = 20; y <= 600; y += 30) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 600, 0));
        assertTrue("the drag starts the refresh", srl.isRefreshing());
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(srl, "mListener")).onRefresh();
    }

    @Test
    public void job05_routeAfterLogin() {
        loginSeedUser();
        // userState, userInfoSts, extra data -> VerityAct step, or the tab shown
        String[][] cases = {{"00", "0101", null, "verity:"}, {"00", "0102", null, "verity:id"},
                {"00", "0103", null, "verity:health"}, {"01", "0103", null, "user"}, {"02", "0103", null, "center"},
                {"00", "0101", "verity", "user"}};
        for (String[] c : cases) {
            Constants.userInfoBean = new UserInfoBean();
            Constants.userInfoBean.userState = c[0];
            Constants.userInfoBean.userInfoSts = c[1];
            CenterAct act = launch(CenterAct.class, c[2]);
            Intent next = shadowOf(act).getNextStartedActivity();
            String seen = next != null ? "verity:" + next.getStringExtra("data")
                    : act.findViewById(R.id.ll_user).getVisibility() == View.VISIBLE ? "user"
                    : act.findViewById(R.id.sl_center).getVisibility() == View.VISIBLE ? "center" : "none";
            assertEquals(Arrays.toString(c), c[3], seen);
            if (next != null) {
                assertEquals(VerityAct.class.getName(), next.getComponent().getClassName());
                assertTrue(act.isFinishing());
            }
        }
    }

    @Test
    public void job07_taskCentre() {
        for (int i = 0; i < 23; i++) { // 25 open M01 tasks: two pages
            Store.Task t = new Store.Task();
            t.storePieceworkId = "X" + i;
            t.modelCode = "M01";
            t.storeName = "店" + i;
            t.storeAddress = "路" + i;
            t.date = String.valueOf(System.currentTimeMillis() + (5 + i) * 86400000L);
            t.price = "60.00";
            t.status = "01";
            t.remark = "extra" + i;
            server.store.tasks.add(t);
        }
        CenterAct act = openTaskCentre();
        // banner: the server's banners; a tap opens the banner page with the bean
        List<Object> images = ReflectionHelpers.getField(act.findViewById(R.id.banner), "images");
        assertEquals(Arrays.asList(server.store.banners.get(0).url, server.store.banners.get(1).url), images);
        act.findViewById(R.id.banner).performClick();
        Intent web = shadowOf(act).getNextStartedActivity();
        assertEquals(BridgeWebAct.class.getName(), web.getComponent().getClassName());
        assertEquals("banner", web.getStringExtra("data"));
        assertEquals("新人上岗指南", ((BannerListBean.BannerBean) web.getSerializableExtra("banner")).title);
        // first model selected, its first page of 20 (S001, S002 first by date), more to load
        waitFor("page 1", () -> rows(act, R.id.rv_center_task) == 20);
        assertEquals(Arrays.asList("请自带抹布", "店长指定", "extra0"), remarks(act).subList(0, 3));
        assertFalse(ended(act, R.id.rv_center_task));
        // scrolling to the end loads page 2 (5 more) and shows the end footer
        RecyclerView rv = act.findViewById(R.id.rv_center_task);
        BooleanSupplier page1 = () -> rows(act, R.id.rv_center_task) == 20 && !ended(act, R.id.rv_center_task);
        BooleanSupplier page2 = () -> rows(act, R.id.rv_center_task) == 25 && ended(act, R.id.rv_center_task);
        rv.scrollBy(0, 100000);
        waitFor("page 2", page2);
        assertEquals("extra22", remarks(act).get(24));
        // closing a task's popup, or entering the tab again, reloads page 1; load more brings page 2 again
        row(act, R.id.rv_center_task, 0).performClick();
        waitFor("a popup", () -> shadowOf(app()).getLatestPopupWindow() != null);
        tap(popup().findViewById(R.id.tv_cancel));
        waitFor("page 1 after the popup", page1);
        rv.scrollBy(0, -100000);
        rv.scrollBy(0, 100000);
        waitFor("page 2 again", page2);
        tap(act.findViewById(R.id.rl_bottom_user));
        tap(act.findViewById(R.id.rl_bottom_center));
        waitFor("page 1 on the tab", page1);
        rv.scrollBy(0, -100000);
        rv.scrollBy(0, 100000);
        waitFor("page 2 once more", page2);
        // back to the top, pull to refresh: page 1 again, the footer back to loading
        rv.scrollBy(0, -100000);
        pull(act.findViewById(R.id.srl_center));
        waitFor("refreshed", page1);
        // model tabs: the first is highlighted; tapping the second selects it and loads its tasks
        int yellow = act.getResources().getColor(R.color.color_bg_yellow);
        assertEquals(yellow, ((TextView) row(act, R.id.rv_center_model, 0).findViewById(R.id.tv_model)).getCurrentTextColor());
        row(act, R.id.rv_center_model, 1).performClick();
        waitFor("M02 tasks", () -> remarks(act).equals(Arrays.asList("水果区理货", "饮料区补货")));
        assertTrue(ended(act, R.id.rv_center_task));
        assertEquals(yellow, ((TextView) row(act, R.id.rv_center_model, 1).findViewById(R.id.tv_model)).getCurrentTextColor());
        assertFalse(yellow == ((TextView) row(act, R.id.rv_center_model, 0).findViewById(R.id.tv_model)).getCurrentTextColor());
        // a model row bound after the highlight moved (scrolled into view) still loads its image
        assertNotNull(((ImageView) row(act, R.id.rv_center_model, 2).findViewById(R.id.iv_model)).getDrawable());
        // a task's detail popup
        row(act, R.id.rv_center_task, 0).performClick();
        waitFor("detail popup", () -> shadowOf(app()).getLatestPopupWindow() != null
                && shadowOf(app()).getLatestPopupWindow().isShowing());
        Store.Task s3 = server.store.task("S003");
        assertEquals("待抢单", popText(R.id.tv_details_state));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(s3.date))), popText(R.id.tv_details_time));
        assertEquals("120.00", popText(R.id.tv_cost));
        assertEquals("鲜果生活(解放路店)", popText(R.id.tv_details_location));
        assertEquals("解放路201号", popText(R.id.tv_details_my_location));
        assertEquals("水果区理货", popText(R.id.tv_details_remark));
        assertEquals("抢单", popText(R.id.tv_get));
        // back on the screen: the banners load again and do not pile up
        server.store.banners.remove(1);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(act);
        waitFor("banners reloaded", () -> images.equals(Arrays.asList(server.store.banners.get(0).url)));
    }

    @Test
    public void job08_grabOrAccept() {
        Store.Task s11 = new Store.Task();
        s11.storePieceworkId = "S011";
        s11.modelCode = "M01";
        s11.date = String.valueOf(System.currentTimeMillis() + 9 * 86400000L);
        s11.status = "01";
        s11.remark = "S011";
        server.store.tasks.add(s11);
        CenterAct act = openTaskCentre();
        CenterAct.locationStr = "120.15,30.28";
        // the presenter itself drops the taken task (no popup closing, so no reload)
        AllowReceiptBean.ReceiptBean bean = new AllowReceiptBean().new ReceiptBean();
        bean.storePieceworkId = "S011";
        ((CenterPre) ReflectionHelpers.getField(act, "mPresenter")).pieceworkGrab(bean);
        waitForToast("抢单成功");
        assertEquals(Arrays.asList("请自带抹布", "店长指定"), remarks(act));
        // S002 is assigned to the user: 接单
        row(act, R.id.rv_center_task, 1).performClick();
        waitFor("popup of S002", () -> shadowOf(app()).getLatestPopupWindow() != null && "接单".equals(popText(R.id.tv_get)));
        // the accept and the reload that closing the popup starts go out together: the reload is served second
        Retrofit retrofit = intercept(chain -> {
            long end = System.currentTimeMillis() + 5000;
            while (chain.request().url().encodedPath().endsWith("queryUserAllowReceiptList")
                    && !server.calls.toString().contains("pieceworkReceipt") && System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            return chain.proceed(chain.request());
        });
        try {
            tap(popup().findViewById(R.id.tv_get));
            waitForToast("接单成功");
            Store.Work w = server.store.workOfTask("S002");
            assertEquals("U1", w.userId);
            assertEquals("120.15,30.28", w.location);
            waitFor("S002 gone", () -> remarks(act).equals(Arrays.asList("请自带抹布")));
        } finally {
            HttpHelper.getInstance().retrofit = retrofit;
        }
        // S001 (抢单) is taken by someone else while its popup is open: the server's message
        row(act, R.id.rv_center_task, 0).performClick();
        waitFor("popup of S001", () -> "请自带抹布".equals(popText(R.id.tv_details_remark)));
        assertEquals("抢单", popText(R.id.tv_get));
        Store.Work other = new Store.Work();
        other.userPieceworkId = "W99";
        other.userId = "U99";
        other.storePieceworkId = "S001";
        other.status = "00";
        server.store.works.add(other);
        tap(popup().findViewById(R.id.tv_get));
        waitForToast("该任务已被领取");
        assertEquals("U99", server.store.workOfTask("S001").userId);
    }

    @Test
    public void job23_location() {
        CenterAct act = openTaskCentre(); // no fix
        assertEquals("", CenterAct.locationStr);
        act.finish();
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(121.47, 31.23));
        CenterAct act2 = openTaskCentre();
        assertEquals("121.47,31.23", CenterAct.locationStr);
        shadowOf(lm).simulateLocation(fix(121.5, 31.3));
        waitFor("moved", () -> "121.5,31.3".equals(CenterAct.locationStr));
        // the grab sends it
        row(act2, R.id.rv_center_task, 0).performClick();
        waitFor("popup of S001", () -> shadowOf(app()).getLatestPopupWindow() != null
                && "请自带抹布".equals(popText(R.id.tv_details_remark)));
        tap(popup().findViewById(R.id.tv_get));
        waitForToast("抢单成功");
        assertEquals("121.5,31.3", server.store.workOfTask("S001").location);
    }

    private static Location fix(double lng, double lat) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(lng);
        l.setLatitude(lat);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        l.setAccuracy(5);
        return l;
    }
}
