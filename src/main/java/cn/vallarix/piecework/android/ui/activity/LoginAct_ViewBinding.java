/*
 * Finds the four login views by id and stores them in LoginAct's fields; unbind nulls them
 * together with the stored activity.
 */
package cn.vallarix.piecework.android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.vallarix.piecework.android.R;

public class LoginAct_ViewBinding implements Unbinder {
  private LoginAct target;

  @UiThread
  public LoginAct_ViewBinding(LoginAct target) {
    // The decor view root lets each id be found anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginAct_ViewBinding(LoginAct target, View source) {
    this.target = target;

    // A missing id or a view of another type throws, naming the quoted field.
    target.et_user_account = Utils.findRequiredViewAsType(source, R.id.et_user_account, "field 'et_user_account'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.tv_get_version = Utils.findRequiredViewAsType(source, R.id.tv_get_version, "field 'tv_get_version'", TextView.class);
    target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginAct target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_user_account = null;
    target.et_code = null;
    target.tv_get_version = null;
    target.tv_login = null;
  }
}
