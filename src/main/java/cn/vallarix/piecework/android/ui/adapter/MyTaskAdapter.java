/*
 * Lists piecework tasks in a RecyclerView. Each bind fills in the model name, date, store and
 * price, and chooses which of four action buttons to show from the task's status and rework count.
 * It picks an icon and background from the weekday of the task date, and an abnormal status can
 * then replace that icon. Every tap goes to one OnItemClickListener with the task and a type code:
 * 1 to 4 for the buttons and 5 for the row itself.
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
import cn.vallarix.piecework.android.bean.PieceworkListBean;
import cn.vallarix.piecework.android.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyTaskAdapter extends RecyclerView.Adapter<MyTaskAdapter.TaskHolder> {

    private List<PieceworkListBean.Piecework> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public MyTaskAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setActivityData(List<PieceworkListBean.Piecework> listData) {
        // The caller's list is held by reference and every row is rebound.
        mData = listData;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public TaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskHolder(mInflater.inflate(R.layout.item_layout_task,
                parent, false));
    }

    @Override
    public void onBindViewHolder(TaskHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class TaskHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int position;
        private PieceworkListBean.Piecework pieceworkBean;
        private TextView tv_time_context, tv_type, tv_location_context, tv_cost,
                tv_bt_1, tv_bt_2, tv_bt_3, tv_bt_4;
        private ImageView iv_work_type, iv_bg;

        public TaskHolder(View itemView) {
            super(itemView);
        }

        public void bind(int position) {
            this.position = position;
            pieceworkBean = mData.get(position);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_time_context = itemView.findViewById(R.id.tv_time_context);
            tv_location_context = itemView.findViewById(R.id.tv_location_context);

            iv_work_type = itemView.findViewById(R.id.iv_work_type);
            iv_bg = itemView.findViewById(R.id.iv_bg);
            tv_cost = itemView.findViewById(R.id.tv_cost);
            tv_bt_1 = itemView.findViewById(R.id.tv_bt_1);
            tv_bt_2 = itemView.findViewById(R.id.tv_bt_2);
            tv_bt_3 = itemView.findViewById(R.id.tv_bt_3);
            tv_bt_4 = itemView.findViewById(R.id.tv_bt_4);
            tv_type.setText(pieceworkBean.pieceworkModelName);
            // pieceworkDate is the same string that is parsed as epoch milliseconds for the
            // weekday further down.
            tv_time_context.setText(DateUtils.formatDate(pieceworkBean.pieceworkDate, "yyyy-MM-dd HH:mm"));
            tv_location_context.setText(pieceworkBean.pieceworkStoreName);
            tv_cost.setText(pieceworkBean.pieceworkPrice);

            // reworkCount must be a decimal integer string; Integer.parseInt throws
            // NumberFormatException for null or other text, and that aborts the bind.
            int rework = Integer.parseInt(pieceworkBean.reworkCount);
            // A switch on a null String throws NullPointerException. A status other than the four
            // cases leaves the button visibilities as this recycled view last had them.
            switch (pieceworkBean.pieceworkStatus) {
                case "00":

                    // Rework 0 hides buttons 2 and 3, rework 1 shows only button 3, rework 2 or
                    // more shows both, and a negative count hides both.
                    if (rework == 1) {
                        tv_bt_2.setVisibility(View.GONE);
                        tv_bt_3.setVisibility(View.VISIBLE);
                    } else if (rework == 0) {
                        tv_bt_2.setVisibility(View.GONE);
                        tv_bt_3.setVisibility(View.GONE);
                    } else if (rework >= 2) {
                        tv_bt_2.setVisibility(View.VISIBLE);
                        tv_bt_3.setVisibility(View.VISIBLE);
                    } else {
                        tv_bt_2.setVisibility(View.GONE);
                        tv_bt_3.setVisibility(View.GONE);
                    }
                    tv_bt_1.setVisibility(View.VISIBLE);
                    // In status 00 button 1 is labelled start and button 4 is shown.
                    tv_bt_1.setText("开始");
                    tv_bt_4.setVisibility(View.VISIBLE);
                    break;
                case "01":
                    tv_bt_1.setVisibility(View.VISIBLE);
                    // In status 01 button 1 reads end and button 4 is hidden; buttons 2 and 3
                    // follow the same rework rule as status 00.
                    tv_bt_1.setText("结束");
                    if (rework == 1) {
                        tv_bt_2.setVisibility(View.GONE);
                        tv_bt_3.setVisibility(View.VISIBLE);
                    } else if (rework == 0) {
                        tv_bt_2.setVisibility(View.GONE);
                        tv_bt_3.setVisibility(View.GONE);
                    } else if (rework >= 2) {
                        tv_bt_2.setVisibility(View.VISIBLE);
                        tv_bt_3.setVisibility(View.VISIBLE);
                    } else {
                        tv_bt_2.setVisibility(View.GONE);
                        tv_bt_3.setVisibility(View.GONE);
                    }
                    tv_bt_4.setVisibility(View.GONE);
                    break;
                case "02":
                    // Here the thresholds sit one lower than in 00 and 01. Rework 0 already shows
                    // button 3 and any positive count shows both, so rework 1 shows buttons 2 and
                    // 3 here but only button 3 under 00.
                    if (rework == 0) {
                        tv_bt_2.setVisibility(View.GONE);
                        tv_bt_3.setVisibility(View.VISIBLE);
                    } else if (rework > 0) {
                        tv_bt_2.setVisibility(View.VISIBLE);
                        tv_bt_3.setVisibility(View.VISIBLE);
                    } else {
                        tv_bt_2.setVisibility(View.GONE);
                        tv_bt_3.setVisibility(View.GONE);
                    }
                    tv_bt_4.setVisibility(View.GONE);
                    tv_bt_1.setVisibility(View.GONE);
                    break;
                case "03":
                    // Same rule as status 02, with buttons 1 and 4 hidden.
                    if (rework == 0) {
                        tv_bt_2.setVisibility(View.GONE);
                        tv_bt_3.setVisibility(View.VISIBLE);
                    } else if (rework > 0) {
                        tv_bt_2.setVisibility(View.VISIBLE);
                        tv_bt_3.setVisibility(View.VISIBLE);
                    } else {
                        tv_bt_2.setVisibility(View.GONE);
                        tv_bt_3.setVisibility(View.GONE);
                    }
                    tv_bt_1.setVisibility(View.GONE);
                    tv_bt_4.setVisibility(View.GONE);
                    break;
            }
            // The four button listeners are replaced on every bind and read the holder's
            // pieceworkBean field when tapped, so each reports the task bound most recently with
            // its button number.
            tv_bt_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(pieceworkBean, 1);
                    }
                }
            });
            tv_bt_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(pieceworkBean, 2);
                    }
                }
            });
            tv_bt_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(pieceworkBean, 3);
                    }
                }
            });
            tv_bt_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(pieceworkBean, 4);
                    }
                }
            });
            itemView.setOnClickListener(this);
            // pieceworkDate is read as epoch milliseconds, so a non-numeric value throws
            // NumberFormatException here.
            String weekOfDate = getWeekOfDate(new Date(Long.parseLong(pieceworkBean.pieceworkDate)));
            // The -1 defaults stay only if no case matches. Since getWeekOfDate returns one of the
            // seven names used as cases, a weekday icon and background are always chosen.
            int iconId = -1, bgId = -1;
            switch (weekOfDate) {
                case "星期一":
                    iconId = R.drawable.icon_z1;
                    bgId = R.drawable.shape_bg_z1;
                    break;
                case "星期二":
                    iconId = R.drawable.icon_z2;
                    bgId = R.drawable.shape_bg_z2;
                    break;
                case "星期三":
                    iconId = R.drawable.icon_z3;
                    bgId = R.drawable.shape_bg_z3;
                    break;
                case "星期四":
                    iconId = R.drawable.icon_z4;
                    bgId = R.drawable.shape_bg_z4;
                    break;
                case "星期五":
                    iconId = R.drawable.icon_z5;
                    bgId = R.drawable.shape_bg_z5;
                    break;
                case "星期六":
                    iconId = R.drawable.icon_z6;
                    bgId = R.drawable.shape_bg_z6;
                    break;
                case "星期日":
                    iconId = R.drawable.icon_z7;
                    bgId = R.drawable.shape_bg_z7;
                    break;
            }
            if (iconId > 0) {
                iv_work_type.setImageResource(iconId);
            }
            if (bgId > 0) {
                iv_bg.setBackgroundResource(bgId);
            }


            // Abnormal status 01 or 03 replaces the weekday icon just set, while the weekday
            // background stays. A null status throws NullPointerException in this switch.
            switch (pieceworkBean.pieceworkAbnormalStatus) {
                case "01":
                    iv_work_type.setImageResource(R.drawable.icon_back_work);
                    break;
                case "03":
                    iv_work_type.setImageResource(R.drawable.icon_vacate);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // Type 5 marks a tap on the row outside the four buttons.
                onItemClickListener.onItemClick(pieceworkBean, 5);
            }
        }
    }

    /**
     * Names the weekday of date in the device's default time zone.
     */
    public static String getWeekOfDate(Date date) {
        String[] weekOfDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the array starts with Sunday.
        // Subtracting 1 turns the value into an index: a Wednesday gives 4 - 1 = 3, which selects
        // the fourth name.
        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekOfDays[w];
    }

    public interface OnItemClickListener {
        /**
         * type is 1 to 4 for the action buttons and 5 for the row itself.
         */
        void onItemClick(PieceworkListBean.Piecework piecework, int type);

    }
}
