/*
 * Draws five animated sparkles from a sprite sheet inside a bounds rectangle. The constructor
 * fixes each sparkle's random start position, sheet row and speed. draw then maps a progress value
 * to a sheet column and a screen position for every sparkle.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Random;

public class SparkleEffect {
  /**
   * Sprite cell size in pixels, also the size drawn on screen.
   */
  public static final int                                     SPARKLE_WIDTH    = MemoryUtils.dp2px(12.f);
  public static final int                                     SPARKLE_HEIGHT   = MemoryUtils.dp2px(12.f);

  private static final int NUM_SPARKLES = 5;

  private int[] xOffsets = new int[NUM_SPARKLES];
  private int[] yOffsets = new int[NUM_SPARKLES];
  private int[] frameRows = new int[NUM_SPARKLES];
  private int[] frameSpeeds = new int[NUM_SPARKLES];
  private Rect bounds;
  private Rect sourceRect = new Rect(0, 0, 0, 0);
  private Rect targetRect = new Rect(0, 0, 0, 0);
  private Bitmap sprite;

  public SparkleEffect(Bitmap bm, Rect bound) {
    this.sprite = bm;
    this.bounds = bound;
    Random rand = new Random();
    for (int i = 0; i < NUM_SPARKLES; i++) {
      // The range is clamped to 1 so nextInt never gets zero or a negative bound when bounds is
      // smaller than a sprite.
      int yRange = bounds.height() - SPARKLE_HEIGHT;
      if (yRange < 1) {
        yRange = 1;
      }
      yOffsets[i] = rand.nextInt(yRange) + this.bounds.top;

      int xRange = bounds.width() - SPARKLE_WIDTH;
      if (xRange < 1) {
        xRange = 1;
      }
      // Relative to bounds.left, which updatePosition adds later.
      xOffsets[i] = rand.nextInt(xRange);

      frameRows[i] = rand.nextInt(5);

      // Speed 1..5 scales how far progress moves the sparkle horizontally.
      frameSpeeds[i] = rand.nextInt(5) + 1;
    }
  }

  private void updatePosition(int i, float progress) {
    // E.g. width 300, progress 0.5 and speed 2 give x = 300.
    int x = (int) (bounds.width() * progress * frameSpeeds[i]);
    int xOffset;
    xOffset = xOffsets[i] + x;

    // Past the right edge, the sparkle jumps to width*progress plus a jitter in (-SPARKLE_WIDTH,
    // SPARKLE_WIDTH].
    if (xOffset > bounds.width() - SPARKLE_WIDTH) {
      xOffset = (int) (bounds.width() * progress);
      xOffset += SPARKLE_WIDTH - new Random().nextInt(SPARKLE_WIDTH * 2);
    }

    targetRect.left = xOffset + bounds.left;
    targetRect.right = targetRect.left + SPARKLE_WIDTH;
    targetRect.top = yOffsets[i];
    targetRect.bottom = targetRect.top + SPARKLE_HEIGHT;
  }

  private void updateSourceRect(int i, float progress) {
    int startOffset;

    // Sheet column is floor(23*progress); e.g. progress 0.5 picks column 11, so left =
    // 11*SPARKLE_WIDTH.
    startOffset = (int) (23 * progress);
    sourceRect.left = startOffset * SPARKLE_WIDTH;
    sourceRect.right = sourceRect.left + SPARKLE_WIDTH;
    // The row chosen in the constructor stays fixed for the sparkle.
    sourceRect.top = frameRows[i] * SPARKLE_HEIGHT;
    sourceRect.bottom = sourceRect.top + SPARKLE_HEIGHT;
  }

  public void draw(Canvas canvas, float progress) {
    for (int i = 0; i < NUM_SPARKLES; i++) {
      updateSourceRect(i, progress);
      updatePosition(i, progress);
      canvas.drawBitmap(sprite, sourceRect, targetRect, null);
    }
  }
}
