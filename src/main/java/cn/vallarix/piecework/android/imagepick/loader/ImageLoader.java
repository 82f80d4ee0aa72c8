/*
 * Lets picker screens show a local image file in an ImageView at a given size.
 */
package cn.vallarix.piecework.android.imagepick.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * 图片选择器用来显示本地图片的加载器。
 */
public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
