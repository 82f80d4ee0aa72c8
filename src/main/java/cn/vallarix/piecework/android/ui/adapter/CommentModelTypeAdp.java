/*
 * Shows a list of strings as check boxes in a RecyclerView. bind writes each string into its row's
 * CheckBox in grey. When the adapter was built with isAll true, every row is also checked and
 * turned yellow. setData swaps the list and redraws at once, while setSelect stores an id and
 * delays the redraw by posting it to a Handler.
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

import cn.vallarix.piecework.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentModelTypeAdp extends RecyclerView.Adapter<CommentModelTypeAdp.FaultTypeViewHolder> {
    private Context mContext;
    private List<String> mData = new ArrayList<>();
    private Map<Integer, Boolean> select = new HashMap<>();

    private OnClickListener onClickListener;

    private LayoutInflater mInflater;

    public CommentModelTypeAdp(Context context, List<String> list,boolean isAll) {
        this.mContext = context;
        this.mData = list;
        mInflater = LayoutInflater.from(mContext);
        // Field initializers run before the constructor body, wherever they appear in the class,
        // so the false initializer of isAll declared below runs first and does not overwrite this
        // assignment.
        this.isAll=isAll;
    }
    private String Id = "";
    private String selectId="";
    private boolean isAll=false;

    public void setSelect(String selectId){
        this.selectId=selectId;
        // new Handler() binds to the Looper of the calling thread, so setSelect must run on a
        // thread that has one. The redraw then runs after the current message finishes rather than
        // at once.
        Handler handler=new Handler();
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        };
        handler.post(runnable);
    }

    public void setOnClickListener(CommentModelTypeAdp.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setData(List<String> data) {
        this.mData = data;
        Id = "";
        this.notifyDataSetChanged();
    }

    @Override
    public FaultTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FaultTypeViewHolder(mInflater.inflate(R.layout.item_model_half, parent, false));
    }

    @Override
    public void onBindViewHolder(FaultTypeViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class FaultTypeViewHolder extends RecyclerView.ViewHolder  {
        private int position;
        private CheckBox faultBox;
        private String selectBean;

        public FaultTypeViewHolder(View view) {
            super(view);
        }

        public void bind(int position) {
            this.position = position;
            faultBox = itemView.findViewById(R.id.faultBox);
            // Grey is set first on every bind, so a recycled row keeps yellow text only when isAll
            // sets it again below.
            faultBox.setTextColor(ContextCompat.getColor(mContext, R.color.color_text_666666));
            selectBean = mData.get(position);
            faultBox.setText(selectBean + "");
            faultBox.setSelected(true);
            if (isAll){
                faultBox.setChecked(true);
                faultBox.setTextColor(ContextCompat.getColor(mContext, R.color.color_bg_yellow));
            }
        }
    }

    public interface OnClickListener {
        void OnClick(String id,boolean isChecked);
    }

}
