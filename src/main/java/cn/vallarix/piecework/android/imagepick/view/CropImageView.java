/*
 * Holds the Style enum, whose only value is RECTANGLE.
 */
package cn.vallarix.piecework.android.imagepick.view;

/**
 * 只保留裁剪框形状的枚举，裁剪本身在 ImageGridActivity 里完成。
 */
public class CropImageView {
    public enum Style {
        RECTANGLE
    }
}
