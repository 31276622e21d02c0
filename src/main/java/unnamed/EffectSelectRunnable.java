/*
 * Delayed preview refresh after an effect pick. It picks a new colour, then redraws the preview
 * with the current text after its line breaks are removed.
 */
package unnamed;

class EffectSelectRunnable implements Runnable {
    final EffectItemSelectedListener owner;

    EffectSelectRunnable(EffectItemSelectedListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.pickSession();
        owner.owner.showEffect(owner.owner.effect, StringUtils.removeLineBreaks(owner.owner.editText.getText().toString()), owner.owner.session);
    }
}
