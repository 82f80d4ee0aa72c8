package cn.vallarix.piecework.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.vallarix.piecework.android.contract.presenter.CenterPre;
import cn.vallarix.piecework.android.ui.activity.CenterAct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/** CenterAct's my-tasks tab: jobs 9, 10, 12, CenterPre's paging and MyTaskAdapter's buttons. */
public class MyTasksTest extends AppHarness {
    private static final int[] BUTTONS = {R.id.tv_bt_1, R.id.tv_bt_2, R.id.tv_bt_3, R.id.tv_bt_4};

    /** CenterAct as after a login (session stored, user info loaded by LoginPre), then its my-tasks tab. */
    private CenterAct openTasks() {
        CenterAct act = openCenter();
        tap(act.findViewById(R.id.rl_bottom_task));
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_my_task).getVisibility());
        return act;
    }

    /** holders reused for every row, as a scrolling list recycles them */
    private final Map<Integer, RecyclerView.ViewHolder> holders = new HashMap<>();

    /** row i of the my-tasks list bound by its own adapter (the last row is the footer) */
    View row(CenterAct act, int i) {
        RecyclerView rv = act.findViewById(R.id.rv_my_task);
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder h = holders.computeIfAbsent(a.getItemViewType(i), t -> a.createViewHolder(rv, t));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    static int rows(CenterAct act) {
        return ((RecyclerView) act.findViewById(R.id.rv_my_task)).getAdapter().getItemCount() - 1;
    }

    boolean ended(CenterAct act) {
        View foot = ((ViewGroup) row(act, rows(act))).getChildAt(0);
        return foot instanceof TextView && ((TextView) foot).getText().toString().contains("到底");
    }

    /** "model store" of each row */
    List<String> names(CenterAct act) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows(act); i++) {
            View r = row(act, i);
            out.add(((TextView) r.findViewById(R.id.tv_type)).getText() + " "
                    + ((TextView) r.findViewById(R.id.tv_location_context)).getText());
        }
        return out;
    }

    /** the row's buttons: the first one's text if shown, then which of 1-4 are shown, e.g. "开始|1--4" */
    static String buttons(View row) {
        TextView b1 = row.findViewById(R.id.tv_bt_1);
        StringBuilder s = new StringBuilder(b1.getVisibility() == View.VISIBLE ? b1.getText() + "|" : "|");
        for (int i = 0; i < 4; i++) {
            s.append(row.findViewById(BUTTONS[i]).getVisibility() == View.VISIBLE ? (char) ('1' + i) : '-');
        }
        return s.toString();
    }

    /** a store task and the user's work on it */
    static void addWork(String name, String status, String rework, int day) {
        Store.Task t = new Store.Task();
        t.storePieceworkId = "T" + name;
        t.modelCode = "M01";
        t.storeName = name;
        t.storeAddress = "路";
        t.date = String.valueOf(System.currentTimeMillis() + day * 86400000L);
        t.price = "50.00";
        t.status = "02";
        t.assignUser = "U1";
        server.store.tasks.add(t);
        Store.Work w = new Store.Work();
        w.userPieceworkId = "V" + name;
        w.userId = "U1";
        w.storePieceworkId = t.storePieceworkId;
        w.status = status;
        w.reworkCount = rework;
        server.store.works.add(w);
    }

    @Test
    public void job09_myTasks() {
        CenterAct act = openTasks();
        // 待完成 (the default): W4; 执行中: W5; 待验收: W3; 已完成: W2 then W1 (newest first)
        waitFor("待完成", () -> names(act).equals(Arrays.asList("日常保洁 便民超市(人民路店)")));
        Object[][] tabs = {{R.id.ll_doing, "执行中", Arrays.asList("理货上架 惠民百货(东方路店)")},
                {R.id.ll_test, "待验收", Arrays.asList("促销导购 鲜果生活(解放路店)")},
                {R.id.ll_done, "已完成", Arrays.asList("理货上架 便民超市(中山路店)", "日常保洁 惠民百货(东方路店)")},
                {R.id.ll_wait, "待完成", Arrays.asList("日常保洁 便民超市(人民路店)")}};
        for (Object[] tab : tabs) {
            tap(act.findViewById((Integer) tab[0]));
            waitFor(tab[1] + " rows", () -> names(act).equals(tab[2]));
            assertEquals(tab[1], text(act, R.id.tv_task_type));
            assertTrue(ended(act));
        }
        assertEquals("开始|1--4", buttons(row(act, 0)));
        // after paging, closing a review popup or entering the tab again reloads page 1
        for (int i = 0; i < 23; i++) {
            addWork("店" + i, "00", "1", 5 + i); // 待完成: W4 + 23 = 24, two pages
        }
        BooleanSupplier page1 = () -> rows(act) == 20 && !ended(act), page2 = () -> rows(act) == 24 && ended(act);
        TaskCentreTest.pull(act.findViewById(R.id.srl_my_task));
        waitFor("page 1", page1);
        RecyclerView rv = act.findViewById(R.id.rv_my_task);
        rv.scrollBy(0, 100000);
        waitFor("page 2", page2);
        tap(row(act, 1).findViewById(R.id.tv_bt_3));
        tap(popup().findViewById(R.id.tv_cancel_comment));
        waitFor("page 1 after the popup", page1);
        rv.scrollBy(0, -100000);
        rv.scrollBy(0, 100000);
        waitFor("page 2 again", page2);
        tap(act.findViewById(R.id.rl_bottom_user));
        tap(act.findViewById(R.id.rl_bottom_task));
        waitFor("page 1 on the tab", page1);
    }

    @Test
    public void job10_startTask() {
        CenterAct act = openTasks();
        CenterAct.locationStr = "120.15,30.28";
        waitFor("W4", () -> rows(act) == 1);
        tap(row(act, 0).findViewById(R.id.tv_bt_1)); // 开始
        waitForToast("任务已开始");
        Store.Work w4 = server.store.work("W4");
        assertEquals("01", w4.status);
        assertEquals("120.15,30.28", w4.startLocation);
        assertFalse(w4.startTime.isEmpty());
        waitFor("list refreshed", () -> rows(act) == 0);
    }

    @Test
    public void job12_leaveTask() {
        CenterAct act = openTasks();
        waitFor("W4", () -> rows(act) == 1);
        tap(row(act, 0).findViewById(R.id.tv_bt_4));
        waitForToast("已离岗，任务已退回");
        assertNull(server.store.work("W4"));
        assertEquals("01", server.store.task("S009").status);
        waitFor("list refreshed", () -> rows(act) == 0);
    }

    /** CenterPre.queryUserPieceworkList's branches, with the real CenterAct as its view. */
    @Test
    public void rule_paging() {
        for (int i = 0; i < 23; i++) {
            addWork("店" + i, "00", "0", 5 + i); // 待完成: W4 + 23 = 24, two pages
        }
        CenterAct act = openTasks(); // the tab loads the first page: 20, more to load
        CenterPre pre = ReflectionHelpers.getField(act, "mPresenter");
        waitFor("first page", () -> rows(act) == 20 && !ended(act));
        pre.queryUserPieceworkList(false, false, "03", "20", "2"); // load more appends 4 and ends
        waitFor("page 2", () -> rows(act) == 24 && ended(act));
        assertEquals("日常保洁 店22", names(act).get(23));
        pre.queryUserPieceworkList(false, true, "03", "20", "1"); // refresh: page 1 alone, loading again
        waitFor("refresh", () -> rows(act) == 20 && !ended(act));
        pre.queryUserPieceworkList(false, false, "03", "20", "3"); // an empty next page ends the list
        waitFor("empty page 3", () -> ended(act));
        assertEquals(20, rows(act));
        pre.queryUserPieceworkList(true, false, "01", "20", "1"); // a short first page ends at once
        waitFor("short page", () -> rows(act) == 1 && ended(act));
        server.store.works.remove(server.store.work("W3"));
        pre.queryUserPieceworkList(true, false, "04", "20", "1"); // nothing: empty list, ended
        waitFor("empty", () -> rows(act) == 0 && ended(act));
    }

    /** MyTaskAdapter: which buttons a row shows by status and rework count. */
    @Test
    public void rule_taskButtons() {
        server.store.works.clear();
        // status, rework count, expected buttons
        String[][] cases = {{"00", "0", "开始|1--4"}, {"00", "1", "开始|1-34"}, {"00", "2", "开始|1234"},
                {"01", "0", "结束|1---"}, {"01", "1", "结束|1-3-"}, {"01", "3", "结束|123-"},
                {"02", "0", "|--3-"}, {"02", "1", "|-23-"}, {"03", "0", "|--3-"}, {"03", "2", "|-23-"}};
        Map<String, String> expected = new HashMap<>();
        for (int i = 0; i < cases.length; i++) {
            addWork(cases[i][0] + "/" + cases[i][1], cases[i][0], cases[i][1], 1 + i);
            expected.put(cases[i][0] + "/" + cases[i][1], cases[i][2]);
        }
        CenterAct act = openTasks();
        Object[][] tabs = {{R.id.ll_wait, "00"}, {R.id.ll_test, "02"}, {R.id.ll_doing, "01"}, {R.id.ll_done, "03"}};
        int checked = 0;
        for (Object[] tab : tabs) {
            tap(act.findViewById((Integer) tab[0]));
            waitFor(tab[1] + " rows", () -> rows(act) > 0 && names(act).stream().allMatch(n -> n.contains(" " + tab[1] + "/")));
            for (int i = 0; i < rows(act); i++, checked++) {
                View r = row(act, i);
                String key = ((TextView) r.findViewById(R.id.tv_location_context)).getText().toString();
                assertEquals(key, expected.get(key), buttons(r));
            }
        }
        assertEquals(cases.length, checked);
    }
}
