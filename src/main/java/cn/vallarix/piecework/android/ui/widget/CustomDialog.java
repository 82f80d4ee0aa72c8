/*
 * Builds a themed dialog from dialog_custom with a title, message, hint, an optional row of two
 * image-plus-text tiles and two text buttons. Builder setters only store values, and create()
 * inflates the layout, looks up its views and applies the stored values. An empty string counts as
 * unset: an empty message or hint is hidden, while an empty title leaves the layout's own text.
 * Click listeners receive the new dialog and a DialogInterface button constant. No handler here
 * dismisses the dialog, so listeners must do it, and touching outside never closes it.
 */
package cn.vallarix.piecework.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.vallarix.piecework.android.R;

public class CustomDialog extends Dialog {
    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder{

        private Context mContext;
        /**
         * These strings start empty and create() tests them with isEmpty, so passing null for
         * title, msg, msgHint, liftStr or rightStr makes create() throw.
         */
        private String title = "", msg = "", msgHint="", liftStr="", rightStr="", liftImgStr="", rightImgStr="";
        private TextView tv_title, tv_msg, tv_msg_hint, tv_liftImgStr, tv_rightImgStr, tv_liftStr, tv_rightStr;
        private android.content.DialogInterface.OnClickListener liftClickListener, rightClickListener, liftImgClick, rightImgClick;
        private ImageView iv_lift, iv_right;
        private LinearLayout ll_right, ll_lift, ll_image;
        private View v_lane;
        /**
         * -1 means no image was given, so create() leaves the layout's own drawable in place.
         */
        private int liftImgId = -1, rightImgId = -1;
        /**
         * The image row stays hidden unless setShowImg(true) is called before create().
         */
        private boolean showImgContext = false;

        public Builder(Context context){
            mContext=context;
        }

        public Builder setTitle(String title){
            this.title=title;
            return this;
        }

        public Builder setShowImg(boolean isShow){
            this.showImgContext=isShow;
            return this;
        }

        public Builder setMsg(String msg){
            this.msg=msg;
            return this;
        }

        public Builder setMsgHint(String msgHint){
            this.msgHint=msgHint;
            return this;
        }

        /**
         * 左部图片+文字信息参数
         */
        public Builder setLiftImg(String liftImgStr,
                                  int liftImgId,
                                  android.content.DialogInterface.OnClickListener onClickListener){
            // These values are used only when setShowImg(true) is set, and the listener is called
            // with BUTTON_POSITIVE.
            this.liftImgStr=liftImgStr;
            this.liftImgId=liftImgId;
            this.liftImgClick = onClickListener;
            return this;
        }

        /**
         * 右部图片+文字信息参数
         */
        public Builder setRightImg(String rightImgStr,
                                  int rightImgId,
                                  android.content.DialogInterface.OnClickListener onClickListener){
            // Used only with setShowImg(true); this tile's listener gets BUTTON_NEGATIVE.
            this.rightImgStr=rightImgStr;
            this.rightImgId=rightImgId;
            this.rightImgClick = onClickListener;
            return this;
        }

        public Builder setLiftClickListener(String name,
                                             android.content.DialogInterface.OnClickListener onClickListener){
            // Either a non-empty name or a non-null listener is enough to show this button, which
            // reports BUTTON_NEGATIVE.
            this.liftStr=name;
            this.liftClickListener=onClickListener;
            return this;
        }

        public Builder setRightClickListener(String name,
                                             android.content.DialogInterface.OnClickListener onClickListener){
            // The name and the listener are both needed; if either is missing, create() leaves
            // this button's text and click as the layout defines them.
            this.rightStr=name;
            this.rightClickListener=onClickListener;
            return this;
        }

        /**
         * Each call makes a new dialog and rebinds the view fields to that dialog's freshly
         * inflated layout.
         */
        public CustomDialog create(){
            final CustomDialog dialog=new CustomDialog(mContext, R.style.DialogTheme);
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog.setCanceledOnTouchOutside(false);
            View layout=inflater.inflate(R.layout.dialog_custom,null);
            // The content fills the dialog's width and wraps its height.
            dialog.addContentView(layout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            tv_title = layout.findViewById(R.id.title);
            tv_msg = layout.findViewById(R.id.msg);
            tv_msg_hint = layout.findViewById(R.id.msgHint);
            tv_liftImgStr = layout.findViewById(R.id.liftStr);
            tv_rightImgStr = layout.findViewById(R.id.rightStr);
            tv_liftStr = layout.findViewById(R.id.liftBtnStr);
            tv_rightStr = layout.findViewById(R.id.rightBtnStr);
            iv_lift = layout.findViewById(R.id.liftImg);
            iv_right = layout.findViewById(R.id.rightImg);
            v_lane = layout.findViewById(R.id.line_stock);
            ll_right = layout.findViewById(R.id.ll_right);
            ll_lift = layout.findViewById(R.id.ll_lift);
            ll_image = layout.findViewById(R.id.ll_image_show);

            if(showImgContext){
                ll_image.setVisibility(View.VISIBLE);
                if(liftImgId!= -1) iv_lift.setImageResource(liftImgId);
                if(rightImgId!= -1) iv_right.setImageResource(rightImgId);

                // Concatenating with "" turns a null tile string into the text "null" instead of
                // throwing.
                tv_liftImgStr.setText("" + liftImgStr);
                tv_rightImgStr.setText("" + rightImgStr);

                ll_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(rightImgClick != null) rightImgClick.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });

                ll_lift.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(liftImgClick != null) liftImgClick.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }else {
                ll_image.setVisibility(View.GONE);
            }

            // Unlike msg and msgHint, an empty title is not hidden and keeps whatever text the
            // layout defines.
            if(!title.isEmpty()){
                tv_title.setText(""+title);
            }
            if(!msg.isEmpty()){
                tv_msg.setText(""+msg);
            }else {
                tv_msg.setVisibility(View.GONE);
            }
            if(!msgHint.isEmpty()){
                tv_msg_hint.setText(""+msgHint);
            }else {
                tv_msg_hint.setVisibility(View.GONE);
            }

            //初始化按钮选项
            if(liftStr.isEmpty() && liftClickListener == null){
                // Hidden only when the label is empty and there is no listener, and the divider
                // v_lane is hidden with it.
                tv_liftStr.setVisibility(View.GONE);
                v_lane.setVisibility(View.GONE);
            }else {
                // For example, setLiftClickListener("", l) shows a button with no label that still
                // calls l, while a label with a null listener shows a button whose click does
                // nothing.
                tv_liftStr.setVisibility(View.VISIBLE);
                v_lane.setVisibility(View.VISIBLE);
                tv_liftStr.setText(liftStr);
                tv_liftStr.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if(liftClickListener != null) liftClickListener.onClick(dialog,
                                DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            // Visibility is not changed here, so the right button always keeps the layout's
            // default visibility.
            if(rightStr.isEmpty() || rightClickListener == null){
            }else {
                tv_rightStr.setText(rightStr);
                tv_rightStr.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // No null check is needed because this branch runs only when
                        // rightClickListener is non-null.
                        rightClickListener.onClick(dialog,
                                DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            return dialog;
        }
    }
}
