/*
 * Gives the emoji panel its own indicator class; each of the three constructors passes its
 * arguments unchanged to CommonIndicator, so all drawing and state come from that base class.
 */
package com.renvozo.effects.emoticon.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.renvozo.effects.widget.CommonIndicator;

public class EmojiIndicator extends CommonIndicator {
	 public EmojiIndicator(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	    }
	 
	 public EmojiIndicator(Context context, AttributeSet attrs) {
	        super(context, attrs);
	    }
	 
	 public EmojiIndicator(Context context) {
	        super(context);
	    }
}
