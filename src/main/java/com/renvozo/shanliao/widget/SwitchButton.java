/*
 * Adds no state or behaviour of its own; the two constructors hand the context and XML attributes
 * to SwitchCompat, which does all the toggling and drawing.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/** The settings pages' on/off switch: a click flips it, setChecked/isChecked read and set it. */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
