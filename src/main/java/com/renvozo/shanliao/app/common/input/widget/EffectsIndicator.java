/*
 * A CommonIndicator with its own type, so layouts and EffectsView can refer to it by this name;
 * each constructor passes its arguments to the superclass unchanged and adds no behaviour.
 */
package com.renvozo.shanliao.app.common.input.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.renvozo.effects.widget.CommonIndicator;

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
