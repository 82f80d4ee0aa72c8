/*
 * Lists models as image-and-name rows with one highlighted entry, and reports a tapped row's model
 * code and position to a listener. setActivityData replaces the list and the highlight and reloads
 * every image, while setSelect only moves the highlight. Both redraw all rows through bind, which
 * reads the shared selectPosition and isTabSelect fields to pick the text color and to decide
 * whether Glide loads the image again.
 */
package cn.vallarix.piecework.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vallarix.piecework.android.R;
import cn.vallarix.piecework.android.bean.ModelListBean;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CenterModelAdapter extends RecyclerView.Adapter<CenterModelAdapter.ModelViewHolder> {
    private Context mContext;
    private List<ModelListBean.ModelBean> mData = new ArrayList<>();
    private CenterModelAdapter.OnItemClickListener onItemClickListener;
    private LayoutInflater mInflater;

    /**
     * Index of the highlighted row. The value -1 matches no position, so no row is highlighted
     * until a caller passes a real index.
     */
    private int selectPosition = -1;

    /**
     * True while only the highlight is changing, so rebinding a row to the model it already shows
     * leaves its loaded image alone.
     */
    private boolean isTabSelect=false;

    public CenterModelAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(this.mContext);
    }

    /**
     * Clearing isTabSelect makes every bound row reload its image, since the new list may hold
     * different beans at the same positions. The list is kept by reference, not copied.
     */
    public void setActivityData( List<ModelListBean.ModelBean> list, int select) {
        this.mData = list;
        this.selectPosition = select;
        this.isTabSelect=false;
        this.notifyDataSetChanged();
    }

    public void setOnClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Redraws all rows only to move the highlight. isTabSelect makes bind skip the image load of a
     * row that already shows its model.
     */
    public void setSelect(int select) {
        this.selectPosition = select;
        this.isTabSelect=true;
        this.notifyDataSetChanged();
    }

    @Override
    public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ModelViewHolder(mInflater.inflate(R.layout.item_layout_center_model, parent, false));
    }

    @Override
    public void onBindViewHolder(ModelViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ModelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int position;
        private ImageView iv_model;
        private TextView tv_model;
        private ModelListBean.ModelBean modelBean;

        public ModelViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(int position) {
            this.position = position;
            itemView.setOnClickListener(this);
            // Holds the bean this holder showed before, for the reference comparison below. On a
            // fresh holder it is null, so the image always loads on the first bind.
            ModelListBean.ModelBean shown = modelBean;
            modelBean = mData.get(position);
            iv_model=itemView.findViewById(R.id.iv_model);
            tv_model=itemView.findViewById(R.id.tv_model);
            // Skipped after setSelect for a holder that already shows this model, so the 500 ms
            // cross-fade does not replay on every row each time the highlight moves.
            if(!isTabSelect || shown != modelBean) {
                Glide.with(mContext)
                        .load(modelBean.modelImgUrl)
                        .placeholder(R.drawable.bg_btn_pre)
                        .fitCenter()
                        .error(R.drawable.bg_btn_pre)
                        .crossFade(500)
                        .into(iv_model);
            }
            tv_model.setText(modelBean.modelName);
            // For example, after setSelect(2), row 2 turns yellow and every other row, including
            // the one highlighted before, is set back to grey, so recycled rows also lose an old
            // highlight.
            if (selectPosition==position){
                tv_model.setTextColor(mContext.getResources().getColor(R.color.color_bg_yellow));
            }else{
                tv_model.setTextColor(mContext.getResources().getColor(R.color.color_text_666666));
            }
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // Reports the position stored by this holder's latest bind.
                onItemClickListener.onItemClick(modelBean.modelCode,position);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String modelCode, int position);
    }
}
