/*
 * Process-wide picker settings read by the picker screens: whether to show a camera cell, whether
 * to crop, the crop ratio, the output size and the image loader. One lazily created instance is
 * shared, so a setting made by one caller stays for the next caller until it is changed. The
 * loader has no default and must be set before a picker screen displays images.
 */
package cn.vallarix.piecework.android.imagepick;

import cn.vallarix.piecework.android.imagepick.loader.ImageLoader;
import cn.vallarix.piecework.android.imagepick.view.CropImageView;

/**
 * 图片选择的全局设置，调用方在打开 ImageGridActivity 前设置。
 */
public class ImagePicker {
    /**
     * Created on the first getInstance call and then kept in this static field.
     */
    private static ImagePicker instance;

    private ImageLoader imageLoader;
    private boolean showCamera = true;
    private boolean crop = true;
    private boolean saveRectangle = false;   //只记录，裁剪结果总是矩形
    private boolean multiMode = true;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE; //只记录，同上
    /**
     * focusWidth:focusHeight sets only the aspect ratio of the centred crop area; for example,
     * 1000:750 is 4:3.
     */
    private int focusWidth = 800;
    private int focusHeight = 800;
    /**
     * Final crop size in pixels. The cut area is scaled to exactly outPutX by outPutY, so a ratio
     * unlike the focus ratio stretches the picture.
     */
    private int outPutX = 800;
    private int outPutY = 800;
    private int selectLimit = 9;

    public static ImagePicker getInstance() {
        if (instance == null) instance = new ImagePicker();
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public int getOutPutX() {
        return outPutX;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public int getOutPutY() {
        return outPutY;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }
}
