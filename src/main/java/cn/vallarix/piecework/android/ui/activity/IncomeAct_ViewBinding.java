/*
 * Looks up six views of an IncomeAct layout by resource id and stores them in the activity's
 * fields, then clears them again on unbind. Construction fills the fields from one root view.
 * Unbind drops the stored activity and nulls the same six fields, so each binding object can be
 * unbound only once.
 */
package cn.vallarix.piecework.android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.vallarix.piecework.android.R;

public class IncomeAct_ViewBinding implements Unbinder {
  private IncomeAct target;

  @UiThread
  public IncomeAct_ViewBinding(IncomeAct target) {
    // Uses the window's decor view as the search root, so each id may sit anywhere in the
    // activity's window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncomeAct_ViewBinding(IncomeAct target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the id is absent or the view has another
    // type, so a layout change fails here instead of leaving a null field.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_time_income = Utils.findRequiredViewAsType(source, R.id.tv_time_income, "field 'tv_time_income'", TextView.class);
    target.tv_income_num = Utils.findRequiredViewAsType(source, R.id.tv_income_num, "field 'tv_income_num'", TextView.class);
    target.rl_select = Utils.findRequiredViewAsType(source, R.id.rl_select, "field 'rl_select'", RelativeLayout.class);
    target.ev_income = Utils.findRequiredViewAsType(source, R.id.ev_income, "field 'ev_income'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.tv_time_income = null;
    target.tv_income_num = null;
    target.rl_select = null;
    target.ev_income = null;
  }
}
