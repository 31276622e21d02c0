/*
 * A throttled send tap passes the current effect, the trimmed text and the colour to the listener.
 * Only when a listener exists is inputMode set to 1, and the keyboard is not hidden here.
 */
package unnamed;

import android.view.View;

class EffectSendClickListener extends ThrottledClickListener {
    final EffectInputFragment owner;

    EffectSendClickListener(EffectInputFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onThrottledClick(View v) {
        if (owner.listener != null) {
            owner.listener.onSend(owner.effect, owner.editText.getText().toString().trim(), owner.session);
            owner.inputMode = 1;
        }
    }
}
