/*
 * Dot indicator for the effects panel that adds nothing to CommonIndicator and passes each
 * constructor's arguments straight through.
 */
package com.renvozo.shanliao.app.input.widget;

import android.content.Context;
import android.util.AttributeSet;

public class EffectsIndicator extends CommonIndicator {
    public EffectsIndicator(Context context) {
        super(context);
    }

    public EffectsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EffectsIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
