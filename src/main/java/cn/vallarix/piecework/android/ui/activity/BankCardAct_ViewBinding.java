/*
 * Finds each required view of a BankCardAct in a view tree, casts it to the expected widget type
 * and assigns it to the activity's field, and unbind later sets all those fields back to null. A
 * missing view or a wrong type makes findRequiredViewAsType throw, with the quoted field name in
 * its message. The one-argument constructor searches the decor view, so the content view must
 * already be set.
 */
package cn.vallarix.piecework.android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.vallarix.piecework.android.R;

public class BankCardAct_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; it is cleared at the start of unbind so that a second unbind is
   * detected.
   */
  private BankCardAct target;

  @UiThread
  public BankCardAct_ViewBinding(BankCardAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source may be any view whose tree contains all of these ids.
   */
  @UiThread
  public BankCardAct_ViewBinding(BankCardAct target, View source) {
    this.target = target;

    // The id argument decides which view is found; the quoted field name is used only in error
    // text.
    target.cb_check = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'cb_check'", CheckBox.class);
    target.rl_no_card = Utils.findRequiredViewAsType(source, R.id.rl_no_card, "field 'rl_no_card'", RelativeLayout.class);
    target.tv_add_card = Utils.findRequiredViewAsType(source, R.id.tv_add_card, "field 'tv_add_card'", TextView.class);
    target.rl_card_msg = Utils.findRequiredViewAsType(source, R.id.rl_card_msg, "field 'rl_card_msg'", RelativeLayout.class);
    target.tv_bank_card_num = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_num, "field 'tv_bank_card_num'", TextView.class);
    target.tv_bank_name = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tv_bank_name'", TextView.class);
    target.tv_create_time = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tv_create_time'", TextView.class);
    target.iv_bank_icon = Utils.findRequiredViewAsType(source, R.id.iv_bank_icon, "field 'iv_bank_icon'", ImageView.class);
    target.iv_bank_bg = Utils.findRequiredViewAsType(source, R.id.iv_bank_bg, "field 'iv_bank_bg'", ImageView.class);
    target.iv_bank_bg_icon = Utils.findRequiredViewAsType(source, R.id.iv_bank_bg_icon, "field 'iv_bank_bg_icon'", ImageView.class);
    target.ll_add_card = Utils.findRequiredViewAsType(source, R.id.ll_add_card, "field 'll_add_card'", LinearLayout.class);
    target.et_user_name = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'et_user_name'", EditText.class);
    // tv_card_subordinate is looked up as an EditText, so the activity's field must accept an
    // EditText.
    target.tv_card_subordinate = Utils.findRequiredViewAsType(source, R.id.tv_card_subordinate, "field 'tv_card_subordinate'", EditText.class);
    target.iv_scanner_bank = Utils.findRequiredViewAsType(source, R.id.iv_scanner_bank, "field 'iv_scanner_bank'", ImageView.class);
    target.et_card_num = Utils.findRequiredViewAsType(source, R.id.et_card_num, "field 'et_card_num'", EditText.class);
    target.et_phone_verity = Utils.findRequiredViewAsType(source, R.id.et_phone_verity, "field 'et_phone_verity'", EditText.class);
    target.tv_binding_card = Utils.findRequiredViewAsType(source, R.id.tv_binding_card, "field 'tv_binding_card'", TextView.class);
    target.tv_user_agreement = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'tv_user_agreement'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
    // This field is found under the id language, not under its own name.
    target.mLanguageSpinner = Utils.findRequiredViewAsType(source, R.id.language, "field 'mLanguageSpinner'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local first lets the method null the fields after this.target is already null.
    BankCardAct target = this.target;
    // Unbinding twice throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These assignments must match the lookups above one for one; any field missed here keeps its
    // view referenced after unbind.
    target.cb_check = null;
    target.rl_no_card = null;
    target.tv_add_card = null;
    target.rl_card_msg = null;
    target.tv_bank_card_num = null;
    target.tv_bank_name = null;
    target.tv_create_time = null;
    target.iv_bank_icon = null;
    target.iv_bank_bg = null;
    target.iv_bank_bg_icon = null;
    target.ll_add_card = null;
    target.et_user_name = null;
    target.tv_card_subordinate = null;
    target.iv_scanner_bank = null;
    target.et_card_num = null;
    target.et_phone_verity = null;
    target.tv_binding_card = null;
    target.tv_user_agreement = null;
    target.iv_back = null;
    target.tv_title = null;
    target.tv_sub_title = null;
    target.mLanguageSpinner = null;
  }
}
