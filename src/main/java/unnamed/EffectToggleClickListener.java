/*
 * A throttled tap on the preview icon switches between the two input modes. In mode 0 it hides the
 * keyboard, shows the keyboard icon, clears textModeActive and moves to mode 1. In mode 1 it shows
 * the keyboard on the edit field, shows the text icon, sets textModeActive and moves to mode 0.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;

class EffectToggleClickListener extends ThrottledClickListener {
    final EffectInputFragment owner;

    EffectToggleClickListener(EffectInputFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onThrottledClick(View v) {
        if (owner.inputMode == 0) { //现在为键盘model
            owner.textModeActive = false;
            KeyboardUtils2.hideInput(owner.context);
            owner.previewView.setImageResource(R.drawable.bubble_input_effetc_keyboard_ic);
            owner.inputMode = 1;
        } else if (owner.inputMode == 1) { //现在为文字模式，需要显示键盘
            KeyboardUtils2.showInput(owner.editText);
            owner.textModeActive = true;
            owner.previewView.setImageResource(R.drawable.bubble_input_effect_text_ic);
            owner.inputMode = 0;
        }
    }
}
