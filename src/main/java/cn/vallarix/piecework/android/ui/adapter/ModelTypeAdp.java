/*
 * Binds a list of tag beans to check boxes in a RecyclerView and records the user's ticks in a
 * position-keyed map, so a recycled row is restored from that map rather than from whatever state
 * its box last had. Callers read the result back as a list of tag codes or as a count, and are
 * told of every change through OnClickListener with the tag code and its new state. setData swaps
 * the list and clears every tick before refreshing. setSelect stores a tag code and queues a
 * refresh so that row is shown checked on its next bind.
 */
package cn.vallarix.piecework.android.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.vallarix.piecework.android.R;
import cn.vallarix.piecework.android.bean.ModelTagListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Check-box list of tags. select maps each row position to its checked state. isAll forces every
 * row checked; otherwise selectId picks a row shown checked besides the saved ones.
 */
public class ModelTypeAdp extends RecyclerView.Adapter<ModelTypeAdp.FaultTypeViewHolder> {

    private List<ModelTagListBean.ModelBean> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Every position from 0 to size-1 must have a key, because bind, getSelectId and getSelectSize
     * unbox select.get directly and a missing key would throw NullPointerException.
     */
    private Map<Integer, Boolean> select = new HashMap<Integer, Boolean>();// 存放每个item的选中状态
    private OnClickListener onClickListener;
    private String Id = "";
    private String selectId = "";
    private boolean isAll = false;
    /**
     * The same list instance is cleared and refilled by each getSelectId call, so a list kept from
     * an earlier call changes with the next one.
     */
    List<String> tagList = new ArrayList<>();

    public ModelTypeAdp(Context context, List<ModelTagListBean.ModelBean> data, boolean isShowAll) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
        isAll = isShowAll;
        initState(mData);

    }

    public void setSelect(String id) {
        this.selectId = id;
        // new Handler() uses the looper of the calling thread, so setSelect needs a thread that
        // has a Looper; the refresh then runs after the current message finishes.
        new Handler()
                .post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
    }


    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setData(List<ModelTagListBean.ModelBean> listData) {
        mData = listData;
        Id = "";
        // initState has to run before notifyDataSetChanged so that each position of the new list
        // already has a key when the rows rebind.
        initState(listData);
        notifyDataSetChanged();
    }

    @Override
    public FaultTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FaultTypeViewHolder(mInflater.inflate(R.layout.item_model_half,
                parent, false));
    }

    @Override
    public void onBindViewHolder(FaultTypeViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Leaves select with keys 0..size-1 only, all unchecked, so no key of a longer earlier list
     * stays in select.
     */
    public void initState(List<ModelTagListBean.ModelBean> list) {
        select.clear();
        for (int i = 0; i < list.size(); i++) {
            select.put(i, false);
        }
    }

    public List<String> getSelectId() {
        tagList.clear();
        // Walks positions in order and keeps those mapped to true; with three rows and only row 1
        // ticked, the result holds just the tagCode of row 1.
        for (int i = 0; i < select.size(); i++) {
            if (select.get(i)) {
                tagList.add(mData.get(i).tagCode);
            }
        }
        return tagList;
    }

    public int getSelectSize() {
        int j = 0;
        // Counts the true entries with the same walk as getSelectId, without building a list.
        for (int i = 0; i < select.size(); i++) {
            if (select.get(i)) {
                j++;
            }
        }
        return j;

    }

    public class FaultTypeViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        private int position;
        private CheckBox faultBox;
        private ModelTagListBean.ModelBean selectBean;

        public FaultTypeViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The check box is looked up again on each bind rather than once in the constructor.
         */
        public void bind(int position) {
            this.position = position;
            faultBox = itemView.findViewById(R.id.faultBox);
            faultBox.setTextColor(ContextCompat.getColor(mContext,
                    R.color.color_text_666666));

            // The listener is attached before the setChecked calls below. Any call that changes
            // the box's state therefore runs onCheckedChanged, which writes the value into select
            // and notifies onClickListener. A row forced checked by isAll or selectId is thus
            // recorded as selected once it is bound.
            faultBox.setOnCheckedChangeListener(this);
            selectBean = mData.get(position);

            faultBox.setText(selectBean.tagName + "");
            //根据保存的ischeck状态来设置，避免因滑动而导致的checkbox的状态发生变化
            faultBox.setChecked(select.get(position));
            // With isAll every row ends checked; otherwise the row whose tagCode equals selectId
            // is checked too, and the others keep their saved state.
            if (isAll) {
                faultBox.setChecked(true);
                faultBox.setTextColor(ContextCompat.getColor(mContext,
                        R.color.color_bg_yellow));
            } else {
                if (selectId.equals(selectBean.tagCode)) {
                    faultBox.setChecked(true);

                    faultBox.setTextColor(ContextCompat.getColor(mContext,
                            R.color.color_bg_yellow));
                } else {
                    faultBox.setChecked(select.get(position));
                    faultBox.setTextColor(ContextCompat.getColor(mContext, select.get(position)
                            ? R.color.color_bg_yellow : R.color.color_text_666666));
                }
            }

        }


        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The new state is stored under the position from this holder's latest bind, so the
            // map follows the row now shown, not the one the view held before.
            if (isChecked) {
                select.put(position, true);
                faultBox.setTextColor(ContextCompat.getColor(mContext,
                        R.color.color_bg_yellow));
            } else {
                select.put(position, false);
                faultBox.setTextColor(ContextCompat.getColor(mContext,
                        R.color.color_text_666666));
            }
            // The view's selected flag is kept equal to the checked state just stored.
            faultBox.setSelected(select.get(position));
            if (onClickListener != null) {
                // The listener receives the bean bound most recently together with the new checked
                // state.
                onClickListener.OnClick(selectBean.tagCode, isChecked);
            }
        }
    }

    public interface OnClickListener {
        void OnClick(String id, boolean isChecked);
    }
}
