/*
 * Gives this package its own indicator class; all three constructors hand their arguments
 * unchanged to CommonIndicator, which supplies all of its drawing and state.
 */
package com.renvozo.effects.emoticon.intergration;

import android.content.Context;
import android.util.AttributeSet;

import com.renvozo.effects.widget.CommonIndicator;

public class EmoIndicator extends CommonIndicator {
	 public EmoIndicator(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	    }
	 
	 public EmoIndicator(Context context, AttributeSet attrs) {
	        super(context, attrs);
	    }
	 
	 public EmoIndicator(Context context) {
	        super(context);
	    }
}
