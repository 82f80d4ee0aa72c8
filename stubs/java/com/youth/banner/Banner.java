// Stand-in for the youth banner 1.4.x library's Banner (not on Maven Central): only the members this app calls.
// Shows the images one at a time with a row of dots; auto-plays at the delay; a tap reports the 0-based position.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private ImageLoaderInterface loader;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private int gravity = Gravity.CENTER_HORIZONTAL;
    private OnBannerListener listener;
    private final List<Object> images = new ArrayList<>();
    private View imageView;
    private LinearLayout dots;
    private int current;
    private final Runnable next = () -> {
        show((current + 1) % images.size());
        schedule();
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (listener != null && !images.isEmpty()) listener.OnBannerClick(current);
        });
    }

    public void setImageLoader(ImageLoaderInterface imageLoader) {
        loader = imageLoader;
    }

    public void isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    // 5 = 左, 6 = 居中, 7 = 右
    public void setIndicatorGravity(int type) {
        gravity = type == 5 ? Gravity.LEFT : type == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    public void setImages(List<?> list) {
        images.clear();
        images.addAll(list);
    }

    /**
     * Unlike the library's Banner, whose images sit on swipeable pages, this stub shows one image
     * view whose picture changes only by the posted timer, so a drag never changes the image.
     */
    public void start() {
        removeCallbacks(next);
        removeAllViews();
        imageView = loader.createImageView(getContext());
        addView(imageView, new LayoutParams(-1, -1));
        float dp = getResources().getDisplayMetrics().density;
        dots = new LinearLayout(getContext());
        LayoutParams lp = new LayoutParams(-2, -2, Gravity.BOTTOM | gravity);
        lp.setMargins((int) (10 * dp), 0, (int) (10 * dp), (int) (8 * dp));
        addView(dots, lp);
        for (int i = 0; i < images.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams dl = new LinearLayout.LayoutParams((int) (6 * dp), (int) (6 * dp));
            dl.setMargins((int) (3 * dp), 0, (int) (3 * dp), 0);
            dots.addView(dot, dl);
        }
        if (images.isEmpty()) return;
        show(0);
        schedule();
    }

    private void schedule() {
        if (autoPlay && images.size() > 1) postDelayed(next, delayTime);
    }

    private void show(int position) {
        current = position;
        loader.displayImage(getContext(), images.get(position), imageView);
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? 0xFFFFFFFF : 0x80000000);
            dots.getChildAt(i).setBackgroundDrawable(d);
        }
    }
}
