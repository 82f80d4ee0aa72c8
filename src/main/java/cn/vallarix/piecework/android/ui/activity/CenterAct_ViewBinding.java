/*
 * Connects a CenterAct instance to the views of its inflated layout. The constructor looks up each
 * view by resource id, checks its class and stores it in the matching field of the activity.
 * unbind later nulls those same fields. The binding keeps the activity in its own field between
 * the two calls, and that field also records that unbind has not yet run, so the order is to
 * construct once and then unbind at most once.
 */
package cn.vallarix.piecework.android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.vallarix.piecework.android.R;
import cn.vallarix.piecework.android.ui.widget.RefreshRecyclerView;

import com.youth.banner.Banner;

/**
 * Implements Unbinder so the owner can hold this object as a plain Unbinder and release every view
 * reference with one unbind call.
 */
public class CenterAct_ViewBinding implements Unbinder {
  /**
   * Non-null from the start of construction until unbind. unbind reads it, fails if it is already
   * null, and clears it, so a second unbind is rejected instead of silently doing nothing.
   */
  private CenterAct target;

  @UiThread
  public CenterAct_ViewBinding(CenterAct target) {
    // Uses the window's decor view as the search root, so every id below is looked up across the
    // whole window. This means it must run after the activity's content view has been set, or the
    // first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root view so the same fields can be bound against any view that contains the
   * layout; every id below must lie somewhere under source.
   */
  @UiThread
  public CenterAct_ViewBinding(CenterAct target, View source) {
    // Stored before any lookup. If a lookup below throws, the binding already holds the activity,
    // the fields assigned so far stay set, and the later ones are left untouched.
    this.target = target;

    // Each findRequiredViewAsType call finds the id under source and casts the view to the given
    // class. ButterKnife throws IllegalStateException, with the quoted field text in its message,
    // when the id is missing or the view has another type, and that stops binding at that line.
    // For example, if R.id.tv_bottom_user were absent, the first three fields would be set and
    // every field from tv_bottom_user down would stay null.
    target.tv_bottom_task = Utils.findRequiredViewAsType(source, R.id.tv_bottom_task, "field 'tv_bottom_task'", TextView.class);
    target.tv_bottom_my_task = Utils.findRequiredViewAsType(source, R.id.tv_bottom_my_task, "field 'tv_bottom_my_task'", TextView.class);
    target.tv_bottom_my_msg = Utils.findRequiredViewAsType(source, R.id.tv_bottom_my_msg, "field 'tv_bottom_my_msg'", TextView.class);
    target.tv_bottom_user = Utils.findRequiredViewAsType(source, R.id.tv_bottom_user, "field 'tv_bottom_user'", TextView.class);
    target.iv_center = Utils.findRequiredViewAsType(source, R.id.iv_center, "field 'iv_center'", ImageView.class);
    target.iv_my_task = Utils.findRequiredViewAsType(source, R.id.iv_my_task, "field 'iv_my_task'", ImageView.class);
    target.iv_my_msg = Utils.findRequiredViewAsType(source, R.id.iv_my_msg, "field 'iv_my_msg'", ImageView.class);
    target.iv_my_user = Utils.findRequiredViewAsType(source, R.id.iv_my_user, "field 'iv_my_user'", ImageView.class);
    // This and the other RelativeLayout entries need the layout to declare a RelativeLayout or a
    // subclass for that id. Changing the XML to another container type makes the type check fail
    // when the binding is built, not when the field is first used.
    target.rl_bottom_center = Utils.findRequiredViewAsType(source, R.id.rl_bottom_center, "field 'rl_bottom_center'", RelativeLayout.class);
    target.rl_bottom_task = Utils.findRequiredViewAsType(source, R.id.rl_bottom_task, "field 'rl_bottom_task'", RelativeLayout.class);
    target.rl_bottom_msg = Utils.findRequiredViewAsType(source, R.id.rl_bottom_msg, "field 'rl_bottom_msg'", RelativeLayout.class);
    target.rl_bottom_user = Utils.findRequiredViewAsType(source, R.id.rl_bottom_user, "field 'rl_bottom_user'", RelativeLayout.class);
    target.sl_center = Utils.findRequiredViewAsType(source, R.id.sl_center, "field 'sl_center'", ScrollView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.rv_center_model = Utils.findRequiredViewAsType(source, R.id.rv_center_model, "field 'rv_center_model'", RecyclerView.class);
    // The type checked here is RefreshRecyclerView, not the plain RecyclerView used for
    // rv_center_model just above, so the layout element for this id must be that widget or a
    // subclass of it. The same holds for rv_message and rv_my_task below.
    target.rv_center_task = Utils.findRequiredViewAsType(source, R.id.rv_center_task, "field 'rv_center_task'", RefreshRecyclerView.class);
    target.srl_center = Utils.findRequiredViewAsType(source, R.id.srl_center, "field 'srl_center'", SwipeRefreshLayout.class);
    target.rl_message = Utils.findRequiredViewAsType(source, R.id.rl_message, "field 'rl_message'", RelativeLayout.class);
    target.tv_all_read = Utils.findRequiredViewAsType(source, R.id.tv_all_read, "field 'tv_all_read'", TextView.class);
    target.rv_message = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'rv_message'", RefreshRecyclerView.class);
    target.srl_message = Utils.findRequiredViewAsType(source, R.id.srl_message, "field 'srl_message'", SwipeRefreshLayout.class);
    target.ll_my_task = Utils.findRequiredViewAsType(source, R.id.ll_my_task, "field 'll_my_task'", LinearLayout.class);
    target.ll_wait = Utils.findRequiredViewAsType(source, R.id.ll_wait, "field 'll_wait'", LinearLayout.class);
    target.ll_doing = Utils.findRequiredViewAsType(source, R.id.ll_doing, "field 'll_doing'", LinearLayout.class);
    target.ll_done = Utils.findRequiredViewAsType(source, R.id.ll_done, "field 'll_done'", LinearLayout.class);
    target.ll_test = Utils.findRequiredViewAsType(source, R.id.ll_test, "field 'll_test'", LinearLayout.class);
    target.tv_task_type = Utils.findRequiredViewAsType(source, R.id.tv_task_type, "field 'tv_task_type'", TextView.class);
    target.rv_my_task = Utils.findRequiredViewAsType(source, R.id.rv_my_task, "field 'rv_my_task'", RefreshRecyclerView.class);
    target.srl_my_task = Utils.findRequiredViewAsType(source, R.id.srl_my_task, "field 'srl_my_task'", SwipeRefreshLayout.class);
    target.tv_wait = Utils.findRequiredViewAsType(source, R.id.tv_wait, "field 'tv_wait'", TextView.class);
    target.tv_doing = Utils.findRequiredViewAsType(source, R.id.tv_doing, "field 'tv_doing'", TextView.class);
    target.tv_done = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tv_done'", TextView.class);
    target.tv_test = Utils.findRequiredViewAsType(source, R.id.tv_test, "field 'tv_test'", TextView.class);
    target.rl_get_num = Utils.findRequiredViewAsType(source, R.id.rl_get_num, "field 'rl_get_num'", RelativeLayout.class);
    target.ll_user = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'll_user'", LinearLayout.class);
    target.iv_heard_default = Utils.findRequiredViewAsType(source, R.id.iv_heard_default, "field 'iv_heard_default'", ImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.ll_type_1 = Utils.findRequiredViewAsType(source, R.id.ll_type_1, "field 'll_type_1'", LinearLayout.class);
    target.ll_type_2 = Utils.findRequiredViewAsType(source, R.id.ll_type_2, "field 'll_type_2'", LinearLayout.class);
    target.ll_type_3 = Utils.findRequiredViewAsType(source, R.id.ll_type_3, "field 'll_type_3'", LinearLayout.class);
    target.tv_sweep = Utils.findRequiredViewAsType(source, R.id.tv_sweep, "field 'tv_sweep'", TextView.class);
    target.tv_sweep_num = Utils.findRequiredViewAsType(source, R.id.tv_sweep_num, "field 'tv_sweep_num'", TextView.class);
    target.tv_clear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tv_clear'", TextView.class);
    target.tv_type_3 = Utils.findRequiredViewAsType(source, R.id.tv_type_3, "field 'tv_type_3'", TextView.class);
    target.tv_type_num_3 = Utils.findRequiredViewAsType(source, R.id.tv_type_num_3, "field 'tv_type_num_3'", TextView.class);
    target.tv_clear_num = Utils.findRequiredViewAsType(source, R.id.tv_clear_num, "field 'tv_clear_num'", TextView.class);
    target.tv_income_num = Utils.findRequiredViewAsType(source, R.id.tv_income_num, "field 'tv_income_num'", TextView.class);
    target.tv_revenue_num = Utils.findRequiredViewAsType(source, R.id.tv_revenue_num, "field 'tv_revenue_num'", TextView.class);
    target.rl_phone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rl_phone'", RelativeLayout.class);
    target.tv_user_phone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tv_user_phone'", TextView.class);
    target.rl_identity_card = Utils.findRequiredViewAsType(source, R.id.rl_identity_card, "field 'rl_identity_card'", RelativeLayout.class);
    target.rl_hearth_card = Utils.findRequiredViewAsType(source, R.id.rl_hearth_card, "field 'rl_hearth_card'", RelativeLayout.class);
    target.rl_bank_card = Utils.findRequiredViewAsType(source, R.id.rl_bank_card, "field 'rl_bank_card'", RelativeLayout.class);
    target.rl_contract = Utils.findRequiredViewAsType(source, R.id.rl_contract, "field 'rl_contract'", RelativeLayout.class);
    target.rl_mid_password = Utils.findRequiredViewAsType(source, R.id.rl_mid_password, "field 'rl_mid_password'", RelativeLayout.class);
    target.rl_logout = Utils.findRequiredViewAsType(source, R.id.rl_logout, "field 'rl_logout'", RelativeLayout.class);
    target.tv_identity = Utils.findRequiredViewAsType(source, R.id.tv_identity, "field 'tv_identity'", TextView.class);
    target.tv_health_card = Utils.findRequiredViewAsType(source, R.id.tv_health_card, "field 'tv_health_card'", TextView.class);
    target.tv_bank_card = Utils.findRequiredViewAsType(source, R.id.tv_bank_card, "field 'tv_bank_card'", TextView.class);
    // Every field assigned in this constructor also needs a matching null assignment in unbind.
    // Adding a view here without that line leaves the view reachable from the activity after
    // unbinding.
    target.tv_contract = Utils.findRequiredViewAsType(source, R.id.tv_contract, "field 'tv_contract'", TextView.class);
  }

  /**
   * CallSuper requires any subclass that overrides this to call this version, which keeps the null
   * check and the field clearing in place.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the activity's fields can still be reached after this.target is set to
    // null.
    CenterAct target = this.target;
    // A null target means unbind already ran, so a double release fails loudly instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding itself no longer references the activity, even if
    // the caller keeps this object alive.
    this.target = null;

    // Nulls the same fields the constructor set, in the same order, so the activity holds no view
    // from the old layout. Any activity code that touches these fields after unbind will see null.
    target.tv_bottom_task = null;
    target.tv_bottom_my_task = null;
    target.tv_bottom_my_msg = null;
    target.tv_bottom_user = null;
    target.iv_center = null;
    target.iv_my_task = null;
    target.iv_my_msg = null;
    target.iv_my_user = null;
    target.rl_bottom_center = null;
    target.rl_bottom_task = null;
    target.rl_bottom_msg = null;
    target.rl_bottom_user = null;
    target.sl_center = null;
    target.banner = null;
    target.rv_center_model = null;
    target.rv_center_task = null;
    target.srl_center = null;
    target.rl_message = null;
    target.tv_all_read = null;
    target.rv_message = null;
    target.srl_message = null;
    target.ll_my_task = null;
    target.ll_wait = null;
    target.ll_doing = null;
    target.ll_done = null;
    target.ll_test = null;
    target.tv_task_type = null;
    target.rv_my_task = null;
    target.srl_my_task = null;
    target.tv_wait = null;
    target.tv_doing = null;
    target.tv_done = null;
    target.tv_test = null;
    target.rl_get_num = null;
    target.ll_user = null;
    target.iv_heard_default = null;
    target.tv_user_name = null;
    target.ll_type_1 = null;
    target.ll_type_2 = null;
    target.ll_type_3 = null;
    target.tv_sweep = null;
    target.tv_sweep_num = null;
    target.tv_clear = null;
    target.tv_type_3 = null;
    target.tv_type_num_3 = null;
    target.tv_clear_num = null;
    target.tv_income_num = null;
    target.tv_revenue_num = null;
    target.rl_phone = null;
    target.tv_user_phone = null;
    target.rl_identity_card = null;
    target.rl_hearth_card = null;
    target.rl_bank_card = null;
    target.rl_contract = null;
    target.rl_mid_password = null;
    target.rl_logout = null;
    target.tv_identity = null;
    target.tv_health_card = null;
    target.tv_bank_card = null;
    target.tv_contract = null;
  }
}
