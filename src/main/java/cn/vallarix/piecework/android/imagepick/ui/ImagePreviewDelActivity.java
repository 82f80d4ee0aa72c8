/*
 * Shows the passed images in a swipeable pager with a title such as 2/5 and a delete action for
 * the current page. Deleting edits images in place and redraws every page. Back returns what is
 * left with result code 1005, and deleting the last image leaves at once with an empty list.
 */
package cn.vallarix.piecework.android.imagepick.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.vallarix.piecework.android.R;
import cn.vallarix.piecework.android.imagepick.ImagePicker;
import cn.vallarix.piecework.android.imagepick.bean.ImageItem;

/**
 * 预览已选图片，可删除；返回时 resultCode 1005，"extra_image_items" = 剩下的图片。
 */
public class ImagePreviewDelActivity extends Activity {
    private ArrayList<ImageItem> images;
    private ViewPager vp_picker;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity_preview);
        // A missing extra becomes an empty list, so later code never sees a null images.
        images = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
        if (images == null) images = new ArrayList<>();
        tv_title = findViewById(R.id.tv_picker_title);
        findViewById(R.id.tv_picker_back).setOnClickListener(v -> onBackPressed());
        TextView tv_del = findViewById(R.id.tv_picker_action);
        tv_del.setText("删除");
        tv_del.setVisibility(View.VISIBLE);
        tv_del.setOnClickListener(v -> {
            // Without this guard, an empty list would make remove(0) throw.
            if (images.isEmpty()) return;
            images.remove(vp_picker.getCurrentItem());
            if (images.isEmpty()) {
                onBackPressed();
                return;
            }
            vp_picker.getAdapter().notifyDataSetChanged();
            updateTitle();
        });

        // The delete listener above reads vp_picker only when it is clicked, which happens after
        // this assignment.
        vp_picker = findViewById(R.id.vp_picker);
        vp_picker.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(container.getContext());
                // Each page is sized to the container, and the ImageView itself is the page key
                // that isViewFromObject compares.
                ImagePicker.getInstance().getImageLoader().displayImage(ImagePreviewDelActivity.this,
                        images.get(position).path, iv, container.getWidth(), container.getHeight());
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            //删除后重建所有页
            @Override
            public int getItemPosition(Object object) {
                // Without this, pages after a deleted one would keep showing their old images.
                return POSITION_NONE;
            }
        });
        vp_picker.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        vp_picker.setCurrentItem(getIntent().getIntExtra("selected_image_position", 0), false);
        // Called explicitly because setCurrentItem to the already current page 0 does not fire
        // onPageSelected.
        updateTitle();
    }

    private void updateTitle() {
        // Shows a 1-based position, so the third of five pages reads 3/5.
        tv_title.setText(images.isEmpty() ? "0/0" : (vp_picker.getCurrentItem() + 1) + "/" + images.size());
    }

    @Override
    public void onBackPressed() {
        // The list is returned whether or not anything was deleted, and it may be empty.
        setResult(1005, new Intent().putExtra("extra_image_items", images));
        finish();
    }
}
