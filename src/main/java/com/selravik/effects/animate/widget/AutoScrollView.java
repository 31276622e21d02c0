/*
 * Animates text as a grid of characters and emoji bitmaps that slide into place. setEffectText
 * fills one cell per inner grid square, repeating characters as needed, and layoutCells computes
 * each cell's start and target positions from the view size. onDraw steps through the phase field:
 * every cell moves one slot horizontally, then one slot vertically, and invalidate is called each
 * frame until the last phase. Filler cells copied from random cells start in squares that no text
 * cell starts from and slide away. Any text change or resize sets needsLayout, so the next draw
 * recomputes positions first.
 */
package com.selravik.effects.animate.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;

import com.selravik.effects.animate.base.BaseView;
import com.selravik.effects.animate.model.WTCharater;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.ScreenUtils;
import unnamed.EmojiParser;

public class AutoScrollView extends BaseView {

	private static final String TAG = AutoScrollView.class.getSimpleName();

	/**
	 * One drawn glyph: it is drawn as the icon when one is set, otherwise as text. Row and column
	 * are padded-grid coordinates, and onDraw turns their parity into the direction of movement.
	 */
	static final class Cell {
		public Bitmap icon = null;
		public CharSequence text = null;
		public float startX, startY, currentX, currentY, targetX, targetY;
		public boolean arrived = false;
		public int row, column;

		private Cell() {
		}

		public void resetPosition() {
			currentX = startX;
			currentY = startY;
		}

		/**
		 * Steps currentX toward targetX, clamps on reaching or passing it, and sets arrived. The
		 * direction must match the sign of targetX - startX, or the first step already passes the
		 * target and the cell jumps straight there.
		 */
		public void moveX(boolean left, float distance) {
			if (left) {
				currentX -= distance;
				if (currentX <= targetX) {
					currentX = targetX;
					arrived = true;
				}
			} else {
				currentX += distance;
				if (currentX >= targetX) {
					currentX = targetX;
					arrived = true;
				}
			}
		}

		/**
		 * Vertical twin of moveX; top means moving toward smaller y.
		 */
		public void moveY(boolean top, float distance) {
			if (top) {
				currentY -= distance;
				if (currentY <= targetY) {
					currentY = targetY;
					arrived = true;
				}
			} else {
				currentY += distance;
				if (currentY >= targetY) {
					currentY = targetY;
					arrived = true;
				}
			}
		}
	}

	/**
	 * Pixel sizes of the view and of one reference glyph, which centres every text cell. Also the
	 * size of the last decoded emoji bitmap, which centres every icon cell.
	 */
	private int viewWidth, viewHeight, charWidth, charHeight, iconWidth,
			iconHeight;
	private TextPaint paint;
	private List<Cell> cells;
	/**
	 * gridSize counts a one-square border around the N x N inner area (N = gridSize - 2).
	 * cellCount is how many leading entries of cells are laid out and drawn. phase is 0 reset, 1
	 * horizontal move, 2 vertical move, 3 done.
	 */
	private int gridSize, cellCount = 0, phase;
	/**
	 * Decoded emoji bitmaps keyed by drawable resource id, so cells showing the same emoji share
	 * one bitmap.
	 */
	private SparseArray<Bitmap> bitmapCache;
	/**
	 * Set false when a run starts and true once phase 3 is reached; finish uses it to tell whether
	 * a run is in progress.
	 */
	private boolean finished = true;
	/**
	 * Per-frame step in pixels, multiplied by scale in init and updateLayout. The In value drives
	 * the horizontal phase and the Out value the vertical one.
	 */
	private float scrollSpeedIn = ScreenUtils.dpToPx(1.5f), scrollSpeedOut = ScreenUtils.dpToPx(1.2f);

	/**
	 * 是否需要重新布局字符
	 */
	private boolean needsLayout = true;

	public AutoScrollView(Context context, int effectId) {
		super(context, effectId);
		init();
	}

	public AutoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AutoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		cells = new ArrayList<Cell>(65);
		paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		// Text size follows scale, so the glyph measured in setEffectText grows with it.
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20.0f * scale, getResources().getDisplayMetrics());
		paint.setTextSize(textSize);
		bitmapCache = new SparseArray<Bitmap>(32);
		scrollSpeedIn *= scale;
		scrollSpeedOut *= scale;
	}

	/**
	 * Picks the grid for a character count and returns how many cells to pre-allocate. Up to 36
	 * characters gives 8 squares (6x6 inner), up to 49 gives 9 (7x7), and more gives 10 (8x8).
	 * Above 64 characters the rest are not shown: 70 characters fill 64 squares and characters 65
	 * to 70 are dropped.
	 */
	private int initialize(int size) {
		int qty = 48;
		if (size <= 36) {
			gridSize = 8;
			qty = 48;
		} else if (size <= 49) {
			gridSize = 9;
			qty = 63;
		} else {
			gridSize = 10;
			qty = 80;
		}
		return qty;
	}

	@Override
	public void setEffectText(String txt) {
		// Unchanged text is ignored, so cells and bitmaps are rebuilt only on a real change.
		if (txt == null || txt.equals(effectText))
			return;
		super.setEffectText(txt);
		List<WTCharater> chars = EmojiParser.splitCharacters(txt.toCharArray());
		int size = chars.size();
		// An empty split leaves effectText empty, so layoutCells refuses and onDraw draws nothing.
		if (size == 0) {
			effectText = "";
			return;
		}
		Rect bounds = new Rect();
		// Every text cell is centred by this one glyph's bounds, not by its own character's.
		paint.getTextBounds("字", 0, 1, bounds);
		charWidth = bounds.width();
		charHeight = bounds.height();
		int qty = initialize(size);
		int total = (gridSize - 2) * (gridSize - 2);
		resetCells(qty);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Shrinks emoji at small scales: scale 0.5 gives inSampleSize 2, and any scale of 1 or
		// more gives 1.
		opts.inSampleSize = (int) Math.ceil(1.0 / scale);
		for (int i = 0, len; i < total; i++) {
			// Characters repeat to fill every inner square: with 5 characters, square 7 shows
			// character 2 (7 % 5).
			int ri = i >= size ? i % size : i;
			WTCharater wc = chars.get(ri);
			Cell cell = cells.get(i);
			if (cell.icon != null) {
				cell.icon.recycle();
				cell.icon = null;
			}
			if (wc.isEmoji()) {
				// len holds the emoji's drawable resource id, which is also the cache key.
				len = wc.getIcon();
				cell.icon = bitmapCache.get(len);
				if (cell.icon == null) {
					cell.icon = BitmapFactory.decodeResource(getResources(), len, opts);
					// If the resource cannot be decoded, the cell falls back to drawing the raw
					// character.
					if (cell.icon == null) {
						cell.text = new SpannableString(String.valueOf(wc.getChar()));
					} else {
						// These are overwritten on each decode, so all icons are centred by the
						// size of the last one decoded.
						iconWidth = cell.icon.getWidth();
						iconHeight = cell.icon.getHeight();
						bitmapCache.append(len, cell.icon);
						cell.icon.prepareToDraw(); // 加速绘制
						cell.text = null;
					}
				}
			} else {
				cell.text = String.valueOf(wc.getChar());
				cell.icon = null;
			}
		}
		// Leads to onLayout, which sets needsLayout so the new cells get positions on the next
		// draw.
		requestLayout();
	}

	@Override
	public void updateLayout() {
		paint.setTextSize(ScreenUtils.spToPx(20.0f * scale));
		scrollSpeedIn = ScreenUtils.dpToPx(1.5f) * scale;
		scrollSpeedOut = ScreenUtils.dpToPx(1.2f) * scale;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = (int) Math.ceil(1.0 / scale);
		for (int i = bitmapCache.size() - 1; i >= 0; i--) {
			int resId = bitmapCache.keyAt(i);
			Bitmap b = bitmapCache.get(resId);
			Bitmap old = b;
			if (b != null && !b.isRecycled())
				b.recycle();
			b = BitmapFactory.decodeResource(getResources(), resId, opts);
			b.prepareToDraw();
			bitmapCache.setValueAt(i, b);
			for (Cell c : cells) {
				if (old != null && c.icon == old)
					c.icon = b;
			}
		}
	}

	@Override
	public void setTextBaseSize(float f) {
		if (f == textBaseSize) return;
		super.setTextBaseSize(f);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Only records the size; positions are computed in onDraw once needsLayout is set.
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
		needsLayout = true;
	}

	/**
	 * Returns false and leaves needsLayout set when there is no text or no size yet. Each inner
	 * square is available_w by available_h. Text is placed by baseline and icons by top-left
	 * corner, hence the two pairs of offsets.
	 */
	private boolean layoutCells() {
		boolean laied = false;
		if (TextUtils.isEmpty(effectText)) return laied;
		if (viewWidth == 0 || viewHeight == 0) return laied;
		int N = gridSize - 2;
		int available_h = viewHeight / N;
		int available_w = viewWidth / N;
		float basline_y = paint.getFontMetrics().ascent;
		int text_x = (available_w - charWidth) >> 1;
		// The ascent is negative, so subtracting it moves the baseline down. With a 100 px slot, a
		// 40 px glyph and ascent -45, the baseline is 30 + 45 = 75.
		float text_y = ((available_h - charHeight) >> 1) - basline_y;
		int icon_x = (available_w - iconWidth) >> 1;
		int icon_y = (available_h - iconHeight) >> 1;
		// flags marks the padded-grid squares that some text cell starts from.
		boolean[][] flags = new boolean[gridSize][];
		for (int i = 0; i < gridSize; i++) {
			flags[i] = new boolean[gridSize];
		}
		int row, col;
		for (int i = 0, j; i < N; i++) {
			for (j = 0; j < N; j++) {
				int position = i * N + j;
				Cell cell = cells.get(position);
				if (cell.icon == null) {
					cell.targetX = text_x + j * available_w;
					cell.targetY = text_y + i * available_h;
				} else {
					cell.targetX = icon_x + j * available_w;
					cell.targetY = icon_y + i * available_h;
				}
				// Each text cell starts one slot away on both axes: even rows from the left, odd
				// rows from the right, even columns from above, odd columns from below.
				if ((i & 1) == 0) {
					cell.startX = cell.targetX - available_w;
				} else {
					cell.startX = cell.targetX + available_w;
				}
				if ((j & 1) == 0) {
					cell.startY = cell.targetY - available_h;
				} else {
					cell.startY = cell.targetY + available_h;
				}
				cell.currentX = cell.startX;
				cell.currentY = cell.startY;
				// Converts the start position to 1-based padded-grid coordinates. The parity of
				// row and column then equals that of i and j, which tells onDraw which way to
				// move. For i = 0, j = 0 the start is square (0, 0), the top-left border corner.
				row = position / N + 1;
				col = position % N + 1;
				int sourceRow = row;
				if ((col & 1) == 1) {
					row -= 1;
				} else {
					row += 1;
				}
				if ((sourceRow & 1) == 1) {
					col -= 1;
				} else {
					col += 1;
				}
				flags[row][col] = true;
				cell.row = row;
				cell.column = col;
			}
		}
		// The first N*N cells hold the text; filler cells are appended from here.
		cellCount = N * N;
		Random rnd = new Random(System.currentTimeMillis());
		// Each inner square that no text cell starts from gets a filler that starts there and
		// moves one slot away. It follows onDraw's parity rule: odd row moves left, even moves
		// right; odd column moves up, even moves down.
		for (row = 1; row < gridSize - 1; row++) {
			for (col = 1; col < gridSize - 1; col++) {
				if (!flags[row][col]) {
					// Grows the list so that index cellCount exists: with 48 cells and cellCount
					// 48, one cell is added.
					if (cells.size() <= cellCount) {
						for (int i = cellCount - cells.size(); i >= 0; i--) {
							cells.add(new Cell());
						}
					}
					Cell cell = cells.get(cellCount++);
					// Copies content from a random earlier cell whose index is below cellCount -
					// 2.
					Cell sampleCell = cells.get(rnd.nextInt(cellCount - 2));
					cell.text = sampleCell.text;
					cell.icon = sampleCell.icon;
					if (cell.icon == null) {
						cell.startX = text_x + (col - 1) * available_w;
						cell.startY = text_y + (row - 1) * available_h;
					} else {
						cell.startX = icon_x + (col - 1) * available_w;
						cell.startY = icon_y + (row - 1) * available_h;
					}
					cell.currentX = cell.startX;
					cell.currentY = cell.startY;
					if ((row & 1) == 1) {
						cell.targetX = cell.startX - available_w;
					} else {
						cell.targetX = cell.startX + available_w;
					}
					if ((col & 1) == 1) {
						cell.targetY = cell.startY - available_h;
					} else {
						cell.targetY = cell.startY + available_h;
					}
					cell.row = row;
					cell.column = col;
				}
			}
		}
		// One or two more cells start outside the inner area. For odd N, one starts right of the
		// last inner row and moves left then down. For even N, one starts right of the first row
		// and moves left then up, and one starts left of the last row and moves right then down.
		if ((N & 1) == 1) {
			if (cells.size() <= cellCount) {
				for (int i = cellCount + 1 - cells.size(); i > 0; i--) {
					cells.add(new Cell());
				}
			}
			Cell cell = cells.get(cellCount++);
			Cell sampleCell = cells.get(rnd.nextInt(cellCount - 1));
			cell.text = sampleCell.text;
			cell.icon = sampleCell.icon;
			if (cell.icon == null) {
				cell.row = gridSize - 2;
				cell.column = gridSize - 1;
				cell.startX = text_x + (cell.column - 1) * available_w;
				cell.startY = text_y + (cell.row - 1) * available_h;
			} else {
				cell.row = gridSize - 2;
				cell.column = gridSize - 1;
				cell.startX = icon_x + (cell.column - 1) * available_w;
				cell.startY = icon_y + (cell.row - 1) * available_h;
			}
			cell.targetX = cell.startX - available_w;
			cell.targetY = cell.startY + available_h;
		} else {
			while (cellCount >= cells.size()) {
				cells.add(new Cell());
			}
			Cell cell = cells.get(cellCount++);
			Cell sampleCell = cells.get(rnd.nextInt(cellCount - 1));
			cell.text = sampleCell.text;
			cell.icon = sampleCell.icon;
			if (cell.icon == null) {
				cell.row = 1;
				cell.column = gridSize - 1;
				cell.startX = text_x + (cell.column - 1) * available_w;
				cell.startY = text_y + (cell.row - 1) * available_h;
			} else {
				cell.row = 1;
				cell.column = gridSize - 1;
				cell.startX = icon_x + (cell.column - 1) * available_w;
				cell.startY = icon_y + (cell.row - 1) * available_h;
			}
			cell.targetX = cell.startX - available_w;
			cell.targetY = cell.startY - available_h;
			// second
			while (cellCount >= cells.size()) {
				cells.add(new Cell());
			}
			cell = cells.get(cellCount++);
			sampleCell = cells.get(rnd.nextInt(cellCount - 1));
			cell.text = sampleCell.text;
			cell.icon = sampleCell.icon;
			if (cell.icon == null) {
				cell.row = gridSize - 2;
				cell.column = 0;
				cell.startX = text_x + (cell.column - 1) * available_w;
				cell.startY = text_y + (cell.row - 1) * available_h;
			} else {
				cell.row = gridSize - 2;
				cell.column = 0;
				cell.startX = icon_x + (cell.column - 1) * available_w;
				cell.startY = icon_y + (cell.row - 1) * available_h;
			}
			cell.targetX = cell.startX + available_w;
			cell.targetY = cell.startY + available_h;
		}
		needsLayout = false;
		laied = true;
		return laied;
	}

	private void resetCells(int qty) {
		if (qty > cells.size()) {
			for (int i = qty - cells.size(); i > 0; i--) {
				cells.add(new Cell());
			}
		}
		for (int i = 0; i < cells.size(); i++) {
			Cell cell = cells.get(i);
			if (cell.icon != null && !cell.icon.isRecycled()) {
				cell.icon.recycle();
				cell.icon = null;
			}
			cell.text = null;
			cell.arrived = false;
		}
		bitmapCache.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until layout succeeds; a failed layout leaves needsLayout set, so the
		// next frame tries again.
		if (needsLayout && !layoutCells()) return;
		// Phase 0 puts every laid-out cell back at its start before a run.
		if (phase == 0) {
			finished = false;
			for (int i = 0; i < cellCount; i++) {
				cells.get(i).arrived = false;
				cells.get(i).resetPosition();
			}
			phase = 1;
		}
		if (phase == 1) { // horizontal move in
			Cell cell = null;
			for (int i = 0; i < cellCount; i++) {
				cell = cells.get(i);
				cell.moveX((cell.row & 1) == 1, scrollSpeedIn);
				if (cell.icon != null) {
					canvas.drawBitmap(cell.icon, cell.currentX, cell.currentY, paint);
				} else {
					canvas.drawText(cell.text, 0, cell.text.length(), cell.currentX, cell.currentY, paint);
				}
			}
			// Every cell moves exactly one slot on each axis at the same speed, so the last cell's
			// flag is taken to mean all cells have arrived.
			if (cell != null && cell.arrived) {
				for (int i = 0; i < cellCount; i++) {
					cells.get(i).arrived = false;
				}
				// No return follows, so phase 2 also runs within this same call.
				phase = 2;
			}
		}
		boolean arrived = false;
		if (phase == 2) { // vertical move in
			Cell cell = null;
			for (int i = 0; i < cellCount; i++) {
				cell = cells.get(i);
				cell.moveY((cell.column & 1) == 1, scrollSpeedOut);
				if (cell.icon != null) {
					canvas.drawBitmap(cell.icon, cell.currentX, cell.currentY, paint);
				} else {
					canvas.drawText(cell.text, 0, cell.text.length(), cell.currentX, cell.currentY, paint);
				}
			}
			if (cell != null && cell.arrived) {
				arrived = true;
				phase = 3;
			}
		}
		if (phase == 3) {
			finished = true;
			// If the vertical move ended in this frame, the cells were just drawn, so the final
			// layout is drawn here only on later redraws or after stop or finish.
			if (!arrived) {
				drawCells(canvas);
			}
			// In repeat mode the run restarts from phase 0 after a 1.5 s pause; otherwise the
			// listener is told the run ended.
			if (repeatMode && running) {
				phase = 0;
				postInvalidateDelayed(1500);
			} else {
				notifyListener();
			}
		} else {
			// Any unfinished phase asks for the next frame at once.
			invalidate();
		}
	}

	/**
	 * Draws the finished layout at target positions and skips cells with no content.
	 */
	private void drawCells(Canvas canvas) {
		for (int i = 0; i < cellCount; i++) {
			Cell cell = cells.get(i);
			if (cell.icon != null) {
				canvas.drawBitmap(cell.icon, cell.targetX, cell.targetY, paint);
			} else if (cell.text != null) {
				canvas.drawText(cell.text, 0, cell.text.length(), cell.targetX, cell.targetY, paint);
			}
		}
	}

	@Override
	public void start() {
		super.start();
		phase = 0;
		invalidate();
	}

	@Override
	public void stop() {
		super.stop();
		// Jumps to the final layout instead of freezing mid-move.
		phase = 3;
		invalidate();
	}

	@Override
	public void finish() {
		// If no run is in progress, only the phase is set. Otherwise the base class is told, and
		// the final layout is drawn.
		if (finished) {
			phase = 3;
		} else {
			super.finish();
			phase = 3;
			invalidate();
		}
	}

	@Override
	public void release() {
		// Drops cell text, then recycles and removes every cached emoji bitmap.
		for (int i = cells.size() - 1; i >= 0; i--) {
			cells.get(i).text = null;
		}
		for (int i = bitmapCache.size() - 1; i >= 0; i--) {
			Bitmap b = bitmapCache.valueAt(i);
			if (b != null && !b.isRecycled()) {
				b.recycle();
			}
			bitmapCache.removeAt(i);
		}
	}

	@Override
	public int getEffectId() {
		return 1010;
	}
}
