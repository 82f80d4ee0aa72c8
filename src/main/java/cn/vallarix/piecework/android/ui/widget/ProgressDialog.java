/*
 * Builds a loading dialog from dialog_loading, styled with CustomProgressDialog, whose view_scale
 * image runs a scale animation that starts inside create(). The Builder's cancel flag decides
 * whether the back key is swallowed, and touches outside never dismiss the dialog. The flag is
 * read only in create(), so setCancleable must be called before it.
 */
package cn.vallarix.piecework.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import cn.vallarix.piecework.android.R;
import cn.vallarix.piecework.android.util.AnimationUtils;

public class ProgressDialog extends Dialog {
    public ProgressDialog(Context context) {
        super(context);
    }

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder{

        private Context context;
        private String content = "";
        /**
         * Defaults to false, so the back key is blocked unless setCancleable(true) is called.
         */
        private boolean canCancle;
        private ScaleAnimation scaleAnimation;
        private ImageView viewScale = null;

        public Builder(Context context){
            this.context=context;
        }

        public Builder setCancleable(boolean canDismiss){
            this.canCancle = canDismiss;
            return this;
        }

        public ProgressDialog create(){
            final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ProgressDialog dialog=new ProgressDialog(context, R.style.CustomProgressDialog);
            dialog.setCanceledOnTouchOutside(false);

            // set content
            View layout=inflater.inflate(R.layout.dialog_loading, null);
            // Both dimensions wrap the loading layout, so the dialog is only as large as its
            // content.
            dialog.addContentView(layout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // not cancelable: swallow the back key
            if(!canCancle) {
                // The listener is attached only when cancelling is disabled; otherwise the back
                // key keeps its default behavior and closes the dialog.
                dialog.setOnKeyListener(new OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning true consumes the back key, so it cannot close the dialog,
                        // while returning false for every other key passes it on to default
                        // handling.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
            }

            viewScale = layout.findViewById(R.id.view_scale);
            // The animation starts during create(), before the caller shows the dialog.
            scaleAnimation = AnimationUtils.initScaleAnimation(600, false, 0);
            viewScale.startAnimation(scaleAnimation);

            dialog.setContentView(layout);
            return dialog;
        }
    }
}
