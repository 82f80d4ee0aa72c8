/*
 * Shows a list of image URL strings in a RecyclerView, with one inflated item_layout_center_model
 * row per string. Each holder's bind loads its row's URL through Glide into iv_model and routes
 * clicks on the whole row to the single registered listener, passing that URL. setActivityData
 * replaces the list and redraws every row, so callers swap data through it rather than editing the
 * list in place.
 */
package cn.vallarix.piecework.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.vallarix.piecework.android.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PopImageAdapter extends RecyclerView.Adapter<PopImageAdapter.ImageViewHolder> {
    private Context mContext;
    /**
     * The empty list is replaced by the constructor argument, so data must be non-null or
     * getItemCount throws.
     */
    private List<String> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener onItemClickListener;

    public PopImageAdapter(Context context, List<String> data) {
        this.mContext = context;
        this.mData = data;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    /**
     * Stores the caller's list reference rather than a copy, then notifyDataSetChanged rebinds
     * every visible row.
     */
    public void setActivityData(List<String> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Only one listener is kept; passing null turns clicks off because the click handler checks
     * for null each time.
     */
    public void setOnClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(mInflater.inflate(R.layout.item_layout_center_model, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        private int position;
        private String imageUrl;
        private ImageView iv_model;

        public ImageViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The URL is stored per bind, so a recycled holder reports the URL of the row it currently
         * shows; the click lambda reads this field when clicked.
         */
        public void bind(int position) {
            this.position = position;
            imageUrl = mData.get(position);

            iv_model = itemView.findViewById(R.id.iv_model);
            // The same drawable is shown while loading and on a failed load, and the image fades
            // in over 500 ms.
            Glide.with(mContext).load(imageUrl).placeholder(R.drawable.bg_btn_pre).error(R.drawable.bg_btn_pre).crossFade(500).into(iv_model);
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClick(imageUrl);
            });
        }

    }

    public interface OnItemClickListener {
        void onItemClick(String imageUrl);
    }
}
