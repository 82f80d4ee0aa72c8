/*
 * Shows monthly income. init asks the IncomePre presenter for the current month in yyyyMM form,
 * and setUserIncome fills the month label, the total and an expandable per-day list when the
 * result comes back. Tapping rl_select opens a year-month picker, and the picked month triggers
 * the same presenter query.
 */
package cn.vallarix.piecework.android.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.vallarix.piecework.android.R;
import cn.vallarix.piecework.android.bean.IncomeBeanList;
import cn.vallarix.piecework.android.contract.IncomeContract;
import cn.vallarix.piecework.android.contract.presenter.IncomePre;
import cn.vallarix.piecework.android.ui.adapter.IncomeListAdapter;
import cn.vallarix.piecework.android.ui.widget.timepick.DatePicker;
import cn.vallarix.piecework.android.util.ConvertUtils;
import cn.vallarix.piecework.android.util.DateUtils;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

public class IncomeAct extends BaseAct<IncomeContract.Presenter> implements IncomeContract.View {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.tv_income_num)
    TextView tv_income_num;
    @BindView(R.id.tv_time_income)
    TextView tv_time_income;
    @BindView(R.id.rl_select)
    RelativeLayout rl_select;

    @BindView(R.id.ev_income)
    ExpandableListView ev_income;

    @Override
    protected void setRoot() {
        super.setRoot();
        setContentView(R.layout.act_income);
    }

    @Override
    public void setUserIncome(IncomeBeanList list) {
        tv_time_income.setText(list.incomeMonth);
        // The monthly amount is appended after a fixed label and currency sign by plain string
        // concatenation, with no number formatting.
        tv_income_num.setText("收入  ￥ " + list.incomeMonthly);
        IncomeListAdapter adapter = new IncomeListAdapter(this, list.dailySummaryList);
        ev_income.setAdapter(adapter);
        // Expands every group so each day's entries start open. This relies on the adapter having
        // one group per dailySummaryList element.
        for (int i = 0; i < list.dailySummaryList.size(); i++) {
            ev_income.expandGroup(i);
        }
    }

    @Override
    protected void setToolbar() {
        tv_title.setText("收益明细");
        RxView.clicks(iv_back).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(v -> finishAct());
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mPresenter = new IncomePre(this);
        // Formats the current date as a six-digit year and month, so the first load is for the
        // current month.
        String yearMonth = DateUtils.formatDate("yyyyMM");
        mPresenter.incomeList(yearMonth);
        rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onYearMonthPicker();
            }
        });
    }

    public void onYearMonthPicker() {
        // mode 1: year and month wheels
        DatePicker picker = new DatePicker(this, 1);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(this, 10.0F));
        picker.setRangeEnd(2030, 12);
        picker.setRangeStart(1949, 1);
        // The initial selection is a fixed year and month, not the month currently displayed or
        // the current month.
        picker.setSelectedItem(2019, 4);
        picker.setResetWhileWheel(false);
        picker.setCycleDisable(false);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
            @Override
            public void onDatePicked(String year, String month) {
                // Joins the two strings directly. The result matches the yyyyMM form used in init
                // only when month arrives two digits wide, as when year "2019" and month "04" give
                // "201904".
                mPresenter.incomeList(year + month);
            }
        });
        picker.show();
    }
}
