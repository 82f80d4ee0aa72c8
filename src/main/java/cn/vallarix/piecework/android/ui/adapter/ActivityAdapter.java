/*
 * Shows a list of BaseBean items as image rows in a RecyclerView and passes a tap on a row's image
 * to a listener as that row's bean. setActivityData swaps the whole list and redraws every row.
 * onBindViewHolder hands the position to the holder, which caches the bean so the click callback
 * needs no lookup of its own.
 */
package cn.vallarix.piecework.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.vallarix.piecework.android.R;
import cn.vallarix.piecework.android.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * activity 列表适配器
 */

public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ActivityViewHolder> {
    private Context mContext;
    /**
     * Starts empty so getItemCount returns 0 before any data arrives. setActivityData keeps the
     * caller's list by reference, so a null list makes getItemCount throw.
     */
    private List<BaseBean> mData=new ArrayList<>();
    private ActivityAdapter.OnItemClickListener onItemClickListener;
    private LayoutInflater mInflater;

    public ActivityAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setActivityData(List<BaseBean> mData) {
        this.mData = mData;
        this.notifyDataSetChanged();
    }

    public void setOnClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ActivityViewHolder(mInflater.inflate(R.layout.layout_basepickerview,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(ActivityViewHolder activityViewHolder, int i) {
        activityViewHolder.bind(i);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ActivityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView iv_activity;
        private int position;
        private BaseBean activityDetails;
        public ActivityViewHolder(View itemView) {
            super(itemView);
            iv_activity = itemView.findViewById(R.id.iv_activity);
        }
        /**
         * Only the image view takes the click, not the whole row. The bean is read here, so
         * onClick reports the item from this holder's latest bind.
         */
        public void bind(int position){
            this.position = position;
            iv_activity.setOnClickListener(this);
            activityDetails=mData.get(position);
        }

        @Override
        public void onClick(View v) {
            if(onItemClickListener!=null){
                onItemClickListener.onItemClick(activityDetails);
            }
        }
    }

    public interface OnItemClickListener{
        void onItemClick(BaseBean activityDetails);
    }
}
