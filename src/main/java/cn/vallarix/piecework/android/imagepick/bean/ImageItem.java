/*
 * Carries one picked image between screens. Equality and hash use only path, so a copy with a
 * different url still counts as equal.
 */
package cn.vallarix.piecework.android.imagepick.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * 选中的一张图片。path 是本地文件，url 是上传后服务器返回的地址。
 */
public class ImageItem implements Serializable {
    public String path;
    public String url;

    //经 Intent 传回的是新对象，所以按 path 比较
    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && Objects.equals(path, ((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }
}
