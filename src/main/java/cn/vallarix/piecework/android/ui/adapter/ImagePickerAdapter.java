/*
 * Shows the picked images in a grid from a private copy of the list, and adds one extra "add" cell
 * while fewer than maxImgCount images are held. getItemCount decides whether that cell exists, and
 * onBindViewHolder tells it apart by position. Each click goes to the one registered listener,
 * with either the image index or CenterAct.IMAGE_ITEM_ADD.
 */
package cn.vallarix.piecework.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.vallarix.piecework.android.R;
import cn.vallarix.piecework.android.imagepick.bean.ImageItem;
import cn.vallarix.piecework.android.ui.activity.CenterAct;

/**
 * 已选图片网格，图片少于 maxImgCount 时最后一格是"添加"，点击时位置报 -1。
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Replaced as a whole by setImages; the constructor calls setImages, so it is set from the
     * first bind on.
     */
    private ArrayList<ImageItem> mData;
    /**
     * Upper limit on images; once mData.size() reaches it, getItemCount drops the add cell.
     */
    private int maxImgCount;
    private LayoutInflater mInflater;
    private OnRecyclerViewItemClickListener listener;

    public ImagePickerAdapter(Context context, List<ImageItem> data, int maxImgCount) {
        this.mContext = context;
        this.maxImgCount = maxImgCount;
        this.mInflater = LayoutInflater.from(context);
        setImages(data);
    }

    /**
     * 复制一份再显示，调用方之后改自己的列表不影响这里。
     */
    public void setImages(List<ImageItem> data) {
        mData = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        return mData;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_picker_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the position just past the last image can meet this, because getItemCount adds at
        // most one cell; with 3 images, position 3 is the add cell.
        boolean isAdd = position >= mData.size();
        holder.tv_cell.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        if (isAdd) {
            holder.tv_cell.setText("+\n添加");
        } else {
            Glide.with(mContext).load(new File(mData.get(position).path)).into(holder.iv_img);
        }
        // The lambda captures isAdd and position from this bind, but reads listener at click time,
        // so a listener set after binding still gets clicks.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(v, isAdd ? CenterAct.IMAGE_ITEM_ADD : position);
        });
    }

    @Override
    public int getItemCount() {
        // With maxImgCount 9, 3 images give 4 cells and the last is the add cell; 9 images give 9
        // cells and no add cell.
        return mData.size() < maxImgCount ? mData.size() + 1 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;
        TextView tv_cell;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_picker_img);
            tv_cell = itemView.findViewById(R.id.tv_picker_cell);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
