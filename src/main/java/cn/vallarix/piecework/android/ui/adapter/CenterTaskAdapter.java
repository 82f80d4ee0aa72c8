/*
 * Renders receipt tasks as cards and reports taps to one listener, with a flag telling whether the
 * get-task button or the card itself was tapped. bind fills the text fields from the row's bean.
 * It then turns pieceworkDate, a millisecond count held in a string, into a weekday name through
 * getWeekOfDate, and picks the card's icon and background from that name. setActivityData replaces
 * the list and redraws all rows.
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
import cn.vallarix.piecework.android.bean.AllowReceiptBean;
import cn.vallarix.piecework.android.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CenterTaskAdapter extends RecyclerView.Adapter<CenterTaskAdapter.CenterTaskHolder> {
    private Context mContext;
    private List<AllowReceiptBean.ReceiptBean> mData = new ArrayList<>();
    private CenterTaskAdapter.OnItemClickListener onItemClickListener;
    private LayoutInflater mInflater;

    public CenterTaskAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setActivityData( List<AllowReceiptBean.ReceiptBean> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    public void setOnClickListener(CenterTaskAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public CenterTaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CenterTaskHolder(mInflater.inflate(R.layout.item_layout_center, parent, false));
    }

    @Override
    public void onBindViewHolder(CenterTaskHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class CenterTaskHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_type;
        private TextView tv_time_context;
        private TextView tv_location_context;
        private TextView tv_hint;
        private TextView tv_cost;
        private TextView tv_get_task;
        private int position;
        private ImageView iv_bg;
        private ImageView iv_work_type;
        private AllowReceiptBean.ReceiptBean receiptBean;

        public CenterTaskHolder(View itemView) {
            super(itemView);
        }

        public void bind(int position) {
            this.position = position;
            receiptBean = mData.get(position);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_time_context = itemView.findViewById(R.id.tv_time_context);
            tv_location_context = itemView.findViewById(R.id.tv_location_context);
            tv_hint = itemView.findViewById(R.id.tv_hint);
            tv_cost = itemView.findViewById(R.id.tv_cost);
            tv_get_task = itemView.findViewById(R.id.tv_get_task);
            iv_bg = itemView.findViewById(R.id.iv_bg);
            iv_work_type = itemView.findViewById(R.id.iv_work_type);
            tv_type.setText(receiptBean.pieceworkModelName);
            tv_time_context.setText(DateUtils.formatDate(receiptBean.pieceworkDate,"yyyy-MM-dd HH:mm"));
            tv_location_context.setText(receiptBean.pieceworkStoreName);
            tv_hint.setText(receiptBean.remark);
            tv_cost.setText(receiptBean.pieceworkPrice);
            // A new listener is set on every bind. It reads the receiptBean field when tapped, so
            // it reports the bean from the latest bind, with isGetTask true to tell it apart from
            // a tap on the card.
            tv_get_task.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(receiptBean, true);
                    }
                }
            });
            itemView.setOnClickListener(this);
            // pieceworkDate must be a decimal millisecond count, because a non-numeric or null
            // string makes Long.parseLong throw and the bind fails. Calendar.getInstance uses the
            // device's default time zone, so a time near midnight can fall on a different weekday
            // on devices in other zones.
            String weekOfDate=getWeekOfDate(new Date(Long.parseLong(receiptBean.pieceworkDate)));
            // -1 marks that no weekday matched. Resource ids are positive, so the checks below set
            // images only when a case assigned them.
            int bg=-1;
            int res=-1;
            // Each weekday name selects a matching icon and background pair. Sunday uses the z7
            // resources, and Monday to Saturday use z1 to z6.
            switch (weekOfDate){
                case "星期日":
                    res=R.drawable.icon_z7;
                    bg=R.drawable.shape_bg_z7;
                    break;
                case "星期一":
                    bg=R.drawable.shape_bg_z1;
                    res=R.drawable.icon_z1;
                    break;
                case "星期二":
                    bg=R.drawable.shape_bg_z2;
                    res=R.drawable.icon_z2;
                    break;
                case "星期三":
                    bg=R.drawable.shape_bg_z3;
                    res=R.drawable.icon_z3;
                    break;
                case "星期四":
                    res=R.drawable.icon_z4;
                    bg=R.drawable.shape_bg_z4;
                    break;
                case "星期五":
                    res=R.drawable.icon_z5;
                    bg=R.drawable.shape_bg_z5;
                    break;
                case "星期六":
                    res=R.drawable.icon_z6;
                    bg=R.drawable.shape_bg_z6;
                    break;
            }
            if (res>0){
                iv_work_type.setImageResource(res);
            }
            if (bg>0) {
                iv_bg.setBackgroundResource(bg);
            }

        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(receiptBean, false);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AllowReceiptBean.ReceiptBean receiptBean, boolean isGetTask);
    }

    /**
     * Maps a date to one of seven weekday names through Calendar.DAY_OF_WEEK, which runs from 1
     * for Sunday to 7 for Saturday. Subtracting 1 gives an index from 0 to 6 into weekDays. For
     * example, a Wednesday gives 4, which becomes index 3, the fourth name. The names must match
     * the switch cases in bind exactly, or no image is set.
     */
    public static String getWeekOfDate(Date dt) {
        String[] weekDays = {"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        // DAY_OF_WEEK is at least 1, so w is already 0 or more before this check.
        if (w < 0)
            w = 0;
        return weekDays[w];
    }
}
