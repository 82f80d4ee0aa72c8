/*
 * Shows a local file through Glide by turning the path into a file Uri. The width and height
 * arguments are ignored, and the load follows the given activity's lifecycle.
 */
package cn.vallarix.piecework.android.imagepick.util;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

import cn.vallarix.piecework.android.imagepick.loader.ImageLoader;

/**
 * 用 Glide 显示本地图片；尺寸由 Glide 按 ImageView 决定。
 */
public class GlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(Uri.fromFile(new File(path))).into(imageView);
    }
}
