/*
 * Lists the media store's images, newest first, in a grid that may begin with a camera cell, and
 * returns as soon as one image is tapped or a photo is taken. The chosen path goes into selected,
 * then done() optionally crops it through crop() and sends the result back as ImageItem objects.
 * Settings come from the shared ImagePicker, which must hold an image loader before the grid
 * draws.
 */
package cn.vallarix.piecework.android.imagepick.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.vallarix.piecework.android.R;
import cn.vallarix.piecework.android.imagepick.ImagePicker;
import cn.vallarix.piecework.android.imagepick.bean.ImageItem;

/**
 * 相册网格：第一格拍照（showCamera），点一张即返回。
 * 返回 resultCode 1004，"extra_result_items" = ArrayList<ImageItem>。
 */
public class ImageGridActivity extends Activity {
    private static final int REQUEST_CAMERA = 1001;
    private ImagePicker picker;
    private List<String> paths = new ArrayList<>();     //相册图片，新的在前
    private List<String> selected = new ArrayList<>();  //已选图片
    /**
     * Set just before the camera starts and checked when its result returns.
     */
    private File takeFile;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity_grid);
        picker = ImagePicker.getInstance();
        ((TextView) findViewById(R.id.tv_picker_title)).setText("图片");
        findViewById(R.id.tv_picker_back).setOnClickListener(v -> finish());

        // Only the DATA column is read. Rows with a null path are skipped, because the adapter
        // uses null to mark the camera cell and would mistake such a row for it.
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                if (c.getString(0) != null) paths.add(c.getString(0));
            }
            c.close();
        }

        GridView gv = findViewById(R.id.gv_picker);
        adapter = new GridAdapter();
        gv.setAdapter(adapter);
        gv.setOnItemClickListener((parent, view, position, id) -> {
            String path = (String) adapter.getItem(position);
            // null marks the camera cell; any other value is a real image path.
            if (path == null) {
                takePicture();
            } else {
                selected.add(path);
                done();
            }
        });
    }

    private void takePicture() {
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        takeFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        //没有 FileProvider：API 24 起 file:// 需关掉 StrictMode 的检查
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takeFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts the photo only when the camera reported success and the file actually has bytes.
        // A cancelled or failed capture leaves the grid open.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK
                && takeFile != null && takeFile.length() > 0) {
            selected.add(takeFile.getPath());
            done();
        }
    }

    /**
     * Builds one ImageItem per selected path, cropping first when isCrop is set. If any image
     * cannot be decoded or saved, its path is dropped, a toast is shown and the grid stays open
     * without a result. On success the list goes back with result code 1004.
     */
    private void done() {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String path : selected) {
            ImageItem item = new ImageItem();
            item.path = picker.isCrop() ? crop(path) : path;
            if (item.path == null) {
                Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
                // Removing from selected inside the for-each loop works only because the method
                // returns immediately after.
                selected.remove(path);
                adapter.notifyDataSetChanged();
                return;
            }
            items.add(item);
        }
        setResult(1004, new Intent().putExtra("extra_result_items", items));
        finish();
    }

    /**
     * 按 focusWidth:focusHeight 截取图片中间部分，缩放到 outPutX x outPutY，存为 JPEG，返回新文件路径。
     */
    private String crop(String path) {
        // decodeFile returns null for unreadable or non-image files, and done() reports that as a
        // failure.
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) return null;
        int w = src.getWidth(), h = src.getHeight();
        // Starts with the full width and derives the height from the focus ratio, using long math
        // so the product cannot overflow int. Example: a 4000x3000 photo with focus 1000:750 gives
        // ch = 4000*750/1000 = 3000, which fits, so the whole photo is used.
        int cw = w, ch = (int) ((long) w * picker.getFocusHeight() / picker.getFocusWidth());
        // When the derived height is too tall, the code uses the full height and derives the width
        // instead. Example: 4000x2000 gives ch 3000 > 2000, so ch = 2000 and cw = 2000*1000/750 =
        // 2666.
        if (ch > h) {
            ch = h;
            cw = (int) ((long) h * picker.getFocusWidth() / picker.getFocusHeight());
        }
        // Halving the leftover space centres the cut: with w 4000 and cw 2666, the left edge is
        // (4000-2666)/2 = 667.
        Bitmap cut = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
        Bitmap out = Bitmap.createScaledBitmap(cut, picker.getOutPutX(), picker.getOutPutY(), true);
        File dir = new File(getCacheDir(), "crop");
        dir.mkdirs();
        try {
            File file = File.createTempFile("IMG_", ".jpg", dir);
            FileOutputStream os = new FileOutputStream(file);
            out.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.close();
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * When showCamera is on, adds one leading position for the camera cell, which shifts every
     * image position by one.
     */
    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size() + (picker.isShowCamera() ? 1 : 0);
        }

        //拍照格返回 null
        @Override
        public Object getItem(int position) {
            // Example with the camera cell: position 0 gives i = -1 and returns null, and position
            // 3 returns paths.get(2).
            int i = picker.isShowCamera() ? position - 1 : position;
            return i < 0 ? null : paths.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Visibility is set in both branches because a recycled cell may come from the other
            // kind of position.
            View v = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_picker_image, parent, false);
            ImageView iv = v.findViewById(R.id.iv_picker_img);
            TextView tv = v.findViewById(R.id.tv_picker_cell);
            String path = (String) getItem(position);
            if (path == null) {
                tv.setVisibility(View.VISIBLE);
                tv.setText("拍照");
            } else {
                tv.setVisibility(View.GONE);
                picker.getImageLoader().displayImage(ImageGridActivity.this, path, iv, iv.getWidth(), iv.getHeight());
            }
            return v;
        }
    }
}
