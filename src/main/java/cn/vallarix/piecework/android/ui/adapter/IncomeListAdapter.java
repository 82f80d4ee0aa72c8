/*
 * Shows a list of daily income records in an ExpandableListView: each group row is one day with
 * its total, and each child row is one income entry of that day. The adapter keeps the caller's
 * list by reference and reads counts and items from it on every call, so the rows follow whatever
 * that list holds when the list view asks. Group and child rows keep their looked-up TextViews in
 * a holder stored as the view's tag, so a recycled row skips the lookups. The adapter also serves
 * as a group click listener that marks each group click as handled.
 */
package cn.vallarix.piecework.android.ui.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.vallarix.piecework.android.R;
import cn.vallarix.piecework.android.bean.IncomeBeanList;

import java.util.List;

public class IncomeListAdapter implements ExpandableListAdapter, ExpandableListView.OnGroupClickListener {
    private static final String TAG = "CustomExpandAdapter";
    private Context mContext;

    private List<IncomeBeanList.IncomeBean> mIncomeList;
    private LayoutInflater mInflater;

    public IncomeListAdapter(Context context, List<IncomeBeanList.IncomeBean> incomeList) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mIncomeList = incomeList;
    }

    @Override
    public int getGroupCount() {
        // One group per element of the list, so an empty list yields no group rows.
        return mIncomeList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count for a day is the size of that day's own dailyIncomeList.
        return mIncomeList.get(groupPosition).dailyIncomeList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mIncomeList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mIncomeList.get(groupPosition).dailyIncomeList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds reports false, so the list view does not treat
        // them as identities that survive data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group: the first entry of each day has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The holder is created only when the view is freshly inflated; a recycled view brings
        // back the holder it was tagged with, so the cast below relies on every group view coming
        // from this method.
        GroupViewHolder groupHolder = null;
        if (convertView == null) {
            groupHolder = new GroupViewHolder();
            convertView = mInflater.inflate(R.layout.item_income_day, null);
            groupHolder.tv_data = convertView
                    .findViewById(R.id.tv_date);
            groupHolder.tv_income_num = convertView.findViewById(R.id.tv_income);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        // Both text fields are set on every call, so a recycled row never keeps the previous day's
        // text.
        IncomeBeanList.IncomeBean incomeBean = mIncomeList.get(groupPosition);
        groupHolder.tv_data.setText(incomeBean.incomeDay);

        // The total is appended to a fixed label prefix exactly as incomeDaily holds it, with no
        // number formatting.
        groupHolder.tv_income_num.setText("合计￥ " + incomeBean.incomeDaily);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childHolder = null;
        if (convertView == null) {
            childHolder = new ChildViewHolder();
            convertView = mInflater.inflate(R.layout.item_income_details,
                    null);

            childHolder.tv_income =  convertView.findViewById(R.id.tv_income_num);

            childHolder.tv_work_context =  convertView.findViewById(R.id.tv_work_context);
            childHolder.tv_work_time =  convertView.findViewById(R.id.tv_work_time);

            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }
        // The entry is read by group and child position on every bind, and all three fields are
        // overwritten, so nothing stays from the row this view showed before.
        IncomeBeanList.IncomeDetail detail = mIncomeList.get(groupPosition).dailyIncomeList.get(childPosition);
        childHolder.tv_work_context.setText(detail.pieceworkName);
        childHolder.tv_work_time.setText(detail.incomeTime);
        childHolder.tv_income.setText(detail.income);
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable, so taps on entry rows are not taken as child
        // selections.
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEmpty() {

        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true tells the list the click was handled, so when this object is the list's
        // group click listener the list skips its own expand or collapse for that tap.
        return true;
    }

    /**
     * Holds the date and day-total views of one inflated group row.
     */
    public final class GroupViewHolder {
        public TextView tv_data, tv_income_num;
    }

    /**
     * Holds the task-name, time and amount views of one inflated child row.
     */
    public final class ChildViewHolder {
        public TextView tv_work_context, tv_income, tv_work_time;
    }
}
