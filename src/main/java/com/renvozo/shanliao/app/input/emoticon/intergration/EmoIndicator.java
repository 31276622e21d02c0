/*
 * Emoticon-panel variant of CommonIndicator with no behaviour of its own: each of its three
 * constructors passes its arguments unchanged to the matching superclass constructor.
 */
package com.renvozo.shanliao.app.input.emoticon.intergration;

import android.content.Context;
import android.util.AttributeSet;

import com.renvozo.shanliao.app.input.widget.CommonIndicator;

public class EmoIndicator extends CommonIndicator {
    public EmoIndicator(Context context) {
        super(context);
    }

    public EmoIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
