/*
 * A CheckBox whose clicks make the click sound even when no click listener is attached.
 */
package cn.vallarix.piecework.android.imagepick.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.widget.CheckBox;

@SuppressLint("AppCompatCustomView")
public class SuperCheckBox extends CheckBox {
    public SuperCheckBox(Context context) {
        super(context);
    }

    public SuperCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        boolean value = super.performClick();
        // The base performClick plays the sound only when it calls a listener and returns true, so
        // this covers the false case.
        if (!value) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return value;
    }
}
