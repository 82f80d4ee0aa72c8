/*
 * Populates twenty-seven VerityAct fields from one root view: header views, and ids that group
 * into identity, health and contract sets, each with a container, inputs and a commit view. Unbind
 * drops the activity reference and then nulls the same fields. The assignment list and the
 * clearing list must therefore change together when a field is added or removed.
 */
package cn.vallarix.piecework.android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.vallarix.piecework.android.R;

public class VerityAct_ViewBinding implements Unbinder {
  private VerityAct target;

  @UiThread
  public VerityAct_ViewBinding(VerityAct target) {
    // Uses the decor view as the root, so the lookup covers the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerityAct_ViewBinding(VerityAct target, View source) {
    this.target = target;

    // v_1 and v_2 are fetched as plain View with no class check, so any view kind satisfies them.
    // Every other lookup also checks the class and throws, naming the field, on mismatch or
    // absence.
    target.v_1 = Utils.findRequiredView(source, R.id.v_1, "field 'v_1'");
    target.v_2 = Utils.findRequiredView(source, R.id.v_2, "field 'v_2'");
    // Each lookup is independent of the others, so the order of these assignments has no effect.
    target.tv_verity1 = Utils.findRequiredViewAsType(source, R.id.tv_verity1, "field 'tv_verity1'", TextView.class);
    target.tv_verity2 = Utils.findRequiredViewAsType(source, R.id.tv_verity2, "field 'tv_verity2'", TextView.class);
    target.tv_verity3 = Utils.findRequiredViewAsType(source, R.id.tv_verity3, "field 'tv_verity3'", TextView.class);
    target.tv_identity = Utils.findRequiredViewAsType(source, R.id.tv_identity, "field 'tv_identity'", TextView.class);
    target.tv_health = Utils.findRequiredViewAsType(source, R.id.tv_health, "field 'tv_health'", TextView.class);
    target.tv_contract = Utils.findRequiredViewAsType(source, R.id.tv_contract, "field 'tv_contract'", TextView.class);
    // Identity set: a container, two image views, a commit view and the two text inputs bound just
    // below.
    target.ll_identity = Utils.findRequiredViewAsType(source, R.id.ll_identity, "field 'll_identity'", LinearLayout.class);
    target.iv_identity1 = Utils.findRequiredViewAsType(source, R.id.iv_identity1, "field 'iv_identity1'", ImageView.class);
    target.iv_identity2 = Utils.findRequiredViewAsType(source, R.id.iv_identity2, "field 'iv_identity2'", ImageView.class);
    target.tv_identity_commit = Utils.findRequiredViewAsType(source, R.id.tv_identity_commit, "field 'tv_identity_commit'", TextView.class);
    target.et_user_name = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'et_user_name'", EditText.class);
    target.et_user_identity = Utils.findRequiredViewAsType(source, R.id.et_user_identity, "field 'et_user_identity'", EditText.class);
    // Health set: a container, two image views, a commit view and three text inputs.
    target.ll_health = Utils.findRequiredViewAsType(source, R.id.ll_health, "field 'll_health'", LinearLayout.class);
    target.iv_health = Utils.findRequiredViewAsType(source, R.id.iv_health, "field 'iv_health'", ImageView.class);
    target.iv_health1 = Utils.findRequiredViewAsType(source, R.id.iv_health1, "field 'iv_health1'", ImageView.class);
    target.tv_health_commit = Utils.findRequiredViewAsType(source, R.id.tv_health_commit, "field 'tv_health_commit'", TextView.class);
    target.et_health_code = Utils.findRequiredViewAsType(source, R.id.et_health_code, "field 'et_health_code'", EditText.class);
    target.et_health_num = Utils.findRequiredViewAsType(source, R.id.et_health_num, "field 'et_health_num'", EditText.class);
    // The field is named et_health_data but is bound to the id et_health_date; renaming either
    // side must keep this pairing.
    target.et_health_data = Utils.findRequiredViewAsType(source, R.id.et_health_date, "field 'et_health_data'", EditText.class);
    target.ll_contract = Utils.findRequiredViewAsType(source, R.id.ll_contract, "field 'll_contract'", LinearLayout.class);
    // The layout must supply the support-library RecyclerView class or a subclass here, or the
    // type check throws.
    target.rv_contract = Utils.findRequiredViewAsType(source, R.id.rv_contract, "field 'rv_contract'", RecyclerView.class);
    target.tv_contract_hint1 = Utils.findRequiredViewAsType(source, R.id.tv_contract_hint1, "field 'tv_contract_hint1'", TextView.class);
    target.tv_contract_hint2 = Utils.findRequiredViewAsType(source, R.id.tv_contract_hint2, "field 'tv_contract_hint2'", TextView.class);
    target.et_contract_date = Utils.findRequiredViewAsType(source, R.id.et_contract_date, "field 'et_contract_date'", EditText.class);
    target.tv_contract_commit = Utils.findRequiredViewAsType(source, R.id.tv_contract_commit, "field 'tv_contract_commit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerityAct target = this.target;
    // A second unbind finds the target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds its views once unbinding ends.
    target.v_1 = null;
    target.v_2 = null;
    target.tv_verity1 = null;
    target.tv_verity2 = null;
    target.tv_verity3 = null;
    target.tv_identity = null;
    target.tv_health = null;
    target.tv_contract = null;
    target.ll_identity = null;
    target.iv_identity1 = null;
    target.iv_identity2 = null;
    target.tv_identity_commit = null;
    target.et_user_name = null;
    target.et_user_identity = null;
    target.ll_health = null;
    target.iv_health = null;
    target.iv_health1 = null;
    target.tv_health_commit = null;
    target.et_health_code = null;
    target.et_health_num = null;
    target.et_health_data = null;
    target.ll_contract = null;
    target.rv_contract = null;
    target.tv_contract_hint1 = null;
    target.tv_contract_hint2 = null;
    target.et_contract_date = null;
    target.tv_contract_commit = null;
  }
}
