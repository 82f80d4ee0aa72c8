/*
 * Exercises finishing a task, reading reviews and the message list on CenterAct against the seeded
 * server. Gallery photos come from the Media provider, registered under the MediaStore authority,
 * so the app's image picker lists the PNG files that photo writes. Popups are reached through the
 * latest popup window and list rows through RecyclerView view holders. Every wait goes through
 * until, which also advances the looper's clock so pending layout frames run. Assertions check
 * both the screen and the server's stored works, comments and messages.
 */
package cn.vallarix.piecework.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.vallarix.piecework.android.imagepick.bean.ImageItem;
import cn.vallarix.piecework.android.imagepick.ui.ImageGridActivity;
import cn.vallarix.piecework.android.imagepick.ui.ImagePreviewDelActivity;
import cn.vallarix.piecework.android.ui.activity.CenterAct;
import cn.vallarix.piecework.android.ui.adapter.ImagePickerAdapter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubserver.Store;

/** Jobs 11 (finish a task), 13 (read reviews) and 14 (messages) on CenterAct. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinishReviewMsgTest extends AppHarness {

    @Test
    public void job11_finishTask() throws Exception {
        // The provider must be registered before photo inserts rows, since those inserts go
        // through the content resolver to it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        photo("p1");
        photo("p2");
        CenterAct act = openCenter();
        // Leaves the list on the ll_doing tab, where W5 is expected in row 0 with a "结束" button.
        RecyclerView tasks = myTasks(act, R.id.ll_doing);
        until("W5's row", () -> "结束".equals(((TextView) cell(tasks, 0).findViewById(R.id.tv_bt_1)).getText().toString()));
        tap(cell(tasks, 0).findViewById(R.id.tv_bt_1));
        RecyclerView tags = inPop(R.id.rv_work_type);
        // The tag grid fills from a server reply; W5's model has four tags.
        until("W5's model tags", () -> tags.getAdapter() != null && tags.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("商品上架", "临期检查", "价签更换", "库存盘点"), texts(tags));
        // Cells 0 and 2 are 商品上架 and 价签更换, which the server stores as T21 and T23.
        tap(cell(tags, 0).findViewById(R.id.faultBox));
        tap(cell(tags, 2).findViewById(R.id.faultBox));
        ((EditText) inPop(R.id.et_details_context)).setText("饮料区补货完成");
        // Grid cell 0 is the camera, so cells 1 and 2 pick the two photos inserted above.
        pick(act, 1);
        pick(act, 2);
        // contractUrl is the activity's private list, filled as each upload finishes.
        List<ImageItem> uploaded = field(act, "contractUrl");
        until("two uploads", () -> uploaded.size() == 2);
        // The sources are 1600x1000 PNGs, yet each stored upload must be a JPEG of 800x600.
        for (ImageItem item : uploaded) {
            try (InputStream in = new URL(item.url).openStream()) {
                assertTrue(item.url, item.url.endsWith(".jpg"));
                BufferedImage img = ImageIO.read(in);
                assertEquals(800, img.getWidth());
                assertEquals(600, img.getHeight());
            }
        }
        RecyclerView images = inPop(R.id.rv_work_image);
        // The second image is the one that survives the deletion below; its uploaded URL is looked
        // up through indexOf in the upload list.
        ImageItem kept = ((ImagePickerAdapter) images.getAdapter()).getImages().get(1);
        String keptUrl = uploaded.get(uploaded.indexOf(kept)).url;
        // Opens the preview for a result, deletes the shown photo, goes back, and hands the
        // preview's result code and intent to the activity.
        tap(cell(images, 0));   // preview the first photo, delete it, go back
        IntentForResult req = shadowOf(act).getNextStartedActivityForResult();
        ImagePreviewDelActivity preview = launch(req.intent);
        tap(preview.findViewById(R.id.tv_picker_action));
        tap(preview.findViewById(R.id.tv_picker_back));
        shadowOf(act).receiveResult(req.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals(2, images.getAdapter().getItemCount());   // the photo left + the add cell
        server.store.work("W4").status = "01";   // a second work to finish in the same screen
        tap(inPop(R.id.tv_confirm));
        Store.Work w5 = server.store.work("W5");
        until("W5 finished", () -> "02".equals(w5.status));
        // The last comment is the one this finish just posted.
        Store.Comment c = w5.comments.get(w5.comments.size() - 1);
        assertEquals(Arrays.asList(keptUrl), c.commentImgList);
        assertEquals(Arrays.asList("T21", "T23"), c.commentTagList);
        assertEquals("饮料区补货完成", c.description);
        // After finishing, the list reloads to W4 plus its footer, and the first row shows W4's
        // store.
        until("popup closed, list reloaded: W4 (S009) only", () -> !pop().isShowing() && tasks.getAdapter().getItemCount() == 2
                && "便民超市(人民路店)".equals(((TextView) cell(tasks, 0).findViewById(R.id.tv_location_context)).getText().toString()));
        // a second form sends none of the first form's tags or photos
        tap(cell(tasks, 0).findViewById(R.id.tv_bt_1));
        // The tag grid captured for W5 now shows W4's tags, such as 地面清洁.
        until("W4's model tags", () -> texts(tags).contains("地面清洁"));
        // Confirms without choosing any tag or photo.
        tap(inPop(R.id.tv_confirm));
        Store.Work w4 = server.store.work("W4");
        until("W4 finished", () -> "02".equals(w4.status));
        assertEquals(new ArrayList<>(), w4.comments.get(0).commentImgList);
        assertEquals(new ArrayList<>(), w4.comments.get(0).commentTagList);
    }

    @Test
    public void job13_readReviews() throws Exception {
        CenterAct act = openCenter();
        RecyclerView tasks = myTasks(act, R.id.ll_done);   // W2 (today), W1 (reworked once)
        // Counted like the 待完成 list, whose two items are W4 and the footer.
        until("已完成 list", () -> tasks.getAdapter().getItemCount() == 3);
        // Row 1 is W1; its tv_bt_2 opens the executor's latest comment.
        tap(cell(tasks, 1).findViewById(R.id.tv_bt_2));    // W1's latest comment
        until("executor's comment", () -> "已返工，玻璃重新擦拭".equals(popText(R.id.tv_details_context)));
        assertEquals(View.VISIBLE, inPop(R.id.ll_comment_details).getVisibility());
        assertEquals("张三", popText(R.id.tv_details_user_name));
        assertEquals(Arrays.asList("玻璃擦拭"), texts(inPop(R.id.rv_comment_type)));
        assertEquals(1, ((RecyclerView) inPop(R.id.rv_comment_image)).getAdapter().getItemCount());
        tap(inPop(R.id.tv_next));
        // tv_next moves from the executor's comment to the manager's review.
        until("manager's review", () -> "李店长".equals(popText(R.id.tv_details_user_name)));
        assertEquals("很干净", popText(R.id.tv_details_context));
        assertEquals(Arrays.asList("地面清洁", "玻璃擦拭"), texts(inPop(R.id.rv_comment_type)));   // the manager's tags
        assertEquals(View.VISIBLE, inPop(R.id.ll_progress).getVisibility());
        // field reads a field declared by the view's own class, so rb_start is a view class that
        // declares rating itself.
        assertEquals(5.0f, (float) field(inPop(R.id.rb_start), "rating"), 0);
        tap(inPop(R.id.tv_next));
        // A second tv_next closes the popup.
        assertTrue(!pop().isShowing());
        tap(cell(tasks, 0).findViewById(R.id.tv_bt_3));     // W2's first comment
        until("second comment", () -> "饮料和零食已上架".equals(popText(R.id.tv_details_context)));
        assertTrue(popText(R.id.tv_next).startsWith("查看"));    // a new review popup offers the manager's review again
        assertEquals(View.GONE, inPop(R.id.ll_progress).getVisibility());
        tap(inPop(R.id.tv_next));
        until("second review", () -> "王店长".equals(popText(R.id.tv_details_user_name)));
        assertEquals(4.5f, (float) field(inPop(R.id.rb_start), "rating"), 0);
    }

    @Test
    public void job14_messages() throws Exception {
        // 41 extra messages plus the seed's four make 45. With pages of 20 plus one extra item,
        // the list counts go 21, 41 and 46.
        for (int i = 0; i < 41; i++) {   // older read messages: 45 in all, three pages
            Store.Msg m = new Store.Msg();
            m.messageId = "X" + i;
            m.userId = "U1";
            m.messageType = "01";
            m.messageTitle = "旧通知";
            m.messageContent = "旧通知" + i;
            m.messageStatus = "02";
            // Small createDate values make these the oldest messages.
            m.createDate = String.valueOf(1000 + i);
            m.remark = "{}";
            server.store.messages.add(m);
        }
        // Message 1 gets a remark that cannot be parsed, and message 4 is made unread.
        msg("1").remark = "坏的备注";
        msg("4").messageStatus = "01";
        CenterAct act = openCenter();
        TextView allRead = act.findViewById(R.id.tv_all_read);
        tap(act.findViewById(R.id.rl_bottom_msg));
        RecyclerView list = act.findViewById(R.id.rv_message);
        until("first page", () -> list.getAdapter().getItemCount() == 21);
        // tv_all_read takes this colour while any message is unread, and 0xFF666666 once all are
        // read.
        until("unread colour", () -> allRead.getCurrentTextColor() == 0xFFF3B033);
        assertEquals("您的理货上架任务已被店长评价", ((TextView) cell(list, 0).findViewById(R.id.tv_msg_context)).getText().toString());
        tap(cell(list, 1));    // message 1, bad remark: only marked read
        until("message 1 read", () -> "02".equals(msg("1").messageStatus));
        // A null latest popup means message 1 opened no popup at all.
        assertNull(pop());
        tap(cell(list, 2));    // message 3, type 01: the task's detail
        until("task detail", () -> pop() != null && "鲜果生活(解放路店)".equals(popText(R.id.tv_details_location)));
        assertEquals("待抢单", popText(R.id.tv_details_state));
        tap(inPop(R.id.tv_cancel));
        tap(cell(list, 0));    // message 2, type 02: the review popup
        until("message 2 read", () -> "02".equals(msg("2").messageStatus));
        until("review popup", () -> "饮料和零食已上架".equals(popText(R.id.tv_details_context)));
        tap(inPop(R.id.tv_cancel_comment));
        tap(allRead);
        until("all read", () -> "02".equals(msg("4").messageStatus));
        tap(act.findViewById(R.id.rl_bottom_user));
        // Leaving the tab and coming back reloads the messages, so the colour reflects the
        // all-read state.
        tap(act.findViewById(R.id.rl_bottom_msg));
        until("no unread colour", () -> allRead.getCurrentTextColor() == 0xFF666666);
        // load more: page 2 (not the last) must leave the list ready for page 3
        until("page 2", () -> {
            // Scrolling far down on each poll triggers load-more again until the next page has
            // arrived.
            list.scrollBy(0, 10000);
            return list.getAdapter().getItemCount() == 41;
        });
        until("page 3", () -> {
            list.scrollBy(0, 10000);
            return list.getAdapter().getItemCount() == 46;
        });
    }

    /** the task tab (待完成: W4 and the footer), then another state tab */
    private static RecyclerView myTasks(CenterAct act, int stateTab) {
        // Waits for the default 待完成 list before switching, so the tab's own load cannot overwrite
        // the chosen state's list.
        RecyclerView list = act.findViewById(R.id.rv_my_task);
        tap(act.findViewById(R.id.rl_bottom_task));
        until("待完成 list", () -> list.getAdapter().getItemCount() == 2);
        tap(act.findViewById(stateTab));
        return list;
    }

    /** a photo in the gallery: a 1600x1000 PNG file with its MediaStore row */
    private static void photo(String name) throws Exception {
        File file = new File(app().getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(1600, 1000, Bitmap.Config.ARGB_8888);
        // The fill colour comes from the name's hash with alpha forced opaque, so p1 and p2 differ
        // in content.
        bitmap.eraseColor(0xFF000000 | name.hashCode());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        // The insert reaches the Media provider, which records the file path for the picker's
        // query.
        app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    /** the add cell of the commit form, then the photo at this grid cell (0 is the camera) */
    private static void pick(CenterAct act, int photoCell) {
        RecyclerView images = inPop(R.id.rv_work_image);
        // The last cell of the form's image grid is the add cell.
        tap(cell(images, images.getAdapter().getItemCount() - 1));
        IntentForResult req = shadowOf(act).getNextStartedActivityForResult();
        ImageGridActivity grid = launch(req.intent);
        GridView gv = grid.findViewById(R.id.gv_picker);
        // Clicks the item as a user would, passing the view the grid's adapter builds for that
        // position.
        gv.performItemClick(gv.getAdapter().getView(photoCell, null, gv), photoCell, photoCell);
        shadowOf(act).receiveResult(req.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
    }

    /** waitFor, with the looper's clock running (layout passes wait for the next frame) */
    private static void until(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            // Adds 20 ms of looper clock to each poll, on top of waitFor's real 20 ms sleep.
            advance(20);
            return condition.getAsBoolean();
        });
    }

    private static PopupWindow pop() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    private static <T extends View> T inPop(int id) {
        return pop().getContentView().findViewById(id);
    }

    private static View cell(RecyclerView rv, int position) {
        // A view holder exists only once its row is laid out, so the holder is fetched again after
        // the wait.
        until("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** the tag texts of a tag grid */
    private static List<String> texts(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) cell(rv, i).findViewById(R.id.faultBox)).getText().toString());
        }
        return out;
    }

    private static Store.Msg msg(String id) {
        // get() throws when no message has that id, which fails the test.
        return server.store.messages.stream().filter(m -> m.messageId.equals(id)).findFirst().get();
    }

    /** the system's media store, as far as the picker reads it: the DATA column of the inserted rows */
    public static class Media extends ContentProvider {
        /**
         * Static, so paths inserted through the resolver stay visible to every query. onCreate
         * clears the list, so each registration starts empty.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            paths.clear();
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The returned row id is the list's new size, so the first row gets 1.
            return Uri.withAppendedPath(uri, "" + paths.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Ignores projection, selection and sort: every query returns all stored paths in
            // insertion order.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String p : paths) {
                c.addRow(new Object[]{p});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }
}
