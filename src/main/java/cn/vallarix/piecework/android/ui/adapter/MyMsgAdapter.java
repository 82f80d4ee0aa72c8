/*
 * Shows messages in a RecyclerView. Each row shows a title, the content, a creation date formatted
 * to the day and an unread marker chosen by status. A tap on a row hands that row's message bean
 * to OnItemClickListener. setActivityData swaps in the caller's list by reference and redraws
 * every row.
 */
package cn.vallarix.piecework.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.vallarix.piecework.android.R;
import cn.vallarix.piecework.android.bean.MessageListBean;
import cn.vallarix.piecework.android.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class MyMsgAdapter extends RecyclerView.Adapter<MyMsgAdapter.MsgViewHolder> {

    private List<MessageListBean.MessageBean> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public MyMsgAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setActivityData(List<MessageListBean.MessageBean> listData) {
        // The caller's list is kept as is, so later changes to it show up only after another
        // refresh.
        mData = listData;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MsgViewHolder(mInflater.inflate(R.layout.item_layout_msg,
                parent, false));
    }

    @Override
    public void onBindViewHolder(MsgViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class MsgViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int position;
        private MessageListBean.MessageBean msgBean;
        private TextView tv_msg_type, tv_msg_context, tv_msg_details, tv_msg_time;
        private View v_msg_state;

        public MsgViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(int position) {
            this.position = position;
            // The holder itself is the click listener, and the tap reads the bean stored by the
            // latest bind.
            itemView.setOnClickListener(this);
            msgBean = mData.get(position);
            tv_msg_type = itemView.findViewById(R.id.tv_msg_type);
            tv_msg_context = itemView.findViewById(R.id.tv_msg_context);
            tv_msg_details = itemView.findViewById(R.id.tv_msg_details);
            v_msg_state = itemView.findViewById(R.id.v_msg_state);
            tv_msg_time = itemView.findViewById(R.id.tv_msg_time);

            // Status 01 shows the marker and 02 hides it. Any other status leaves the marker as
            // this recycled view last had it.
            if ("01".equals(msgBean.messageStatus)) {
                v_msg_state.setVisibility(View.VISIBLE);
            } else if ("02".equals(msgBean.messageStatus)) {
                v_msg_state.setVisibility(View.GONE);
            }
            tv_msg_type.setText(msgBean.messageTitle);
            try {
                // Appending an empty string turns a null messageContent into the text null instead
                // of passing null to setText.
                tv_msg_context.setText(msgBean.messageContent + "");
            } catch (Exception e) {
                tv_msg_context.setText(msgBean.messageContent);
            }


            // The date is formatted with a year-month-day pattern, with no time of day.
            tv_msg_time.setText(DateUtils.formatDate(msgBean.createDate, "yyyy-MM-dd"));
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // Passes the whole bean of the row, not its position.
                onItemClickListener.onItemClick(msgBean);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(MessageListBean.MessageBean msgBean);

    }
}
