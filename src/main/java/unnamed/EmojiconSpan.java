/*
 * Image span that loads a single drawable resource on first use and bounds it to a square of the
 * given size.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.util.TypedValue;

public class EmojiconSpan extends DynamicDrawableSpan {
	private final Context context;
	private final int iconResId;
	private final int width;
	private int drawWidth;
	private int measuredWidth;
	private Drawable icon;
	private final int verticalOffset;

	public EmojiconSpan(Context context, int iconResId, int size, int verticalAlignment, int textSize) {
		super(verticalAlignment);
		this.context = context;
		this.iconResId = iconResId;
		width = size;
		drawWidth = size;
		measuredWidth = size;
		verticalOffset = 0;
	}

	@Override
	public Drawable getDrawable() {
		// The drawable is loaded once and cached. If loading or setBounds throws, icon stays null,
		// null is returned and loading is tried again on the next call.
		if (icon == null) {
			try {
				icon = context.getResources().getDrawable(iconResId);
				// Shifts the square down by 4 dp; at density 2 that is 8 px, giving bounds (0, 8,
				// size, size + 8).
				int extraTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
				icon.setBounds(0, extraTextSize, width, width + extraTextSize);
			} catch (Exception e) {
			}
		}
		return icon;
	}
}
