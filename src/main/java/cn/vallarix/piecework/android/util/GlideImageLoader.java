/*
 * Lets the banner library load each slide's image through Glide; the path is cast to String, so a
 * path of any other type throws ClassCastException.
 */
package cn.vallarix.piecework.android.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图的图片加载，path 是图片地址
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load((String) path).into(imageView);
    }
}
