/*
 * Every touch event on the effect field, not just a tap, forces mode 0: it sets textModeActive,
 * shows the keyboard and shows the text icon. Returning false leaves the event to the field
 * itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.renvozo.shanliao.R;

class EffectTouchListener implements View.OnTouchListener {
    final EffectInputFragment owner;

    EffectTouchListener(EffectInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.textModeActive = true;
        KeyboardUtils2.showInput(owner.editText);
        owner.previewView.setImageResource(R.drawable.bubble_input_effect_text_ic);
        owner.inputMode = 0;
        return false;
    }
}
