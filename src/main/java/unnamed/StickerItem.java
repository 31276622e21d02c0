/*
 * Holds one sticker's bitmap, transform values, point sets and layer order. copy makes an
 * independent duplicate for editing, and compareTo sorts stickers by zOrder.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;

public class StickerItem implements Cloneable, Comparable {
  protected float[] originalPoints = null;
  private float[] points = null;
  /**
   * Layer order read by compareTo.
   */
  int                                         zOrder;
  protected PointF                            center;
  private Bitmap bitmap;

  private float initialScale = 1.0f;
  private float baseScaleX = 1.0f;
  private float scaleX = 1.0f;
  private float scaleY = 1.0f;
  private float rotation;
  private float translateX;
  private float translateY;
  /**
   * Starts at 0 until setAlpha is called.
   */
  private float alpha = 0.f;

  protected float skewX = 0.f;
  /**
   * Defaults differ per axis: skewX starts at 0, while skewY and skewScale start at 1.
   */
  protected float skewY = 1.f;
  protected float skewScale = 1.f;

  /**
   * The {@link Matrix} used for matrix transforms on this sticker.
   */
  protected Matrix matrix = null;

  private float[] cropPoints = null;

  private float[] extraPoints = null;



  public StickerItem(Bitmap bm) {
    bitmap = bm;
  }

  /**
   * Delegates to copy, so it returns null rather than throwing if super.clone fails.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }

  /**
   * matrix, originalPoints, points, center and extraPoints are each duplicated, so all five must
   * be set before calling; the bitmap stays shared with the copy.
   */
  public StickerItem copy() {
    StickerItem newObj = null;
    try {
      newObj = (StickerItem) super.clone();
      newObj.matrix = new Matrix(matrix);
      newObj.originalPoints = originalPoints.clone();
      newObj.points = points.clone();
      newObj.center = new PointF(center.x, center.y);
      newObj.extraPoints = extraPoints.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    return newObj;
  }

  public float getScaleX() {
    return scaleX;
  }

  public void setScaleX(float scaleX) {
    this.scaleX = scaleX;
  }

  public float getScaleY() {
    return scaleY;
  }

  public void setScaleY(float scaleY) {
    this.scaleY = scaleY;
  }

  public float getBaseScaleX() {
    return baseScaleX;
  }

  public void setBaseScaleX(float baseScaleX) {
    this.baseScaleX = baseScaleX;
  }

  public float getRotation() {
    return rotation;
  }

  public void setRotation(float rotation) {
    this.rotation = rotation;
  }

  public float getTranslateX() {
    return translateX;
  }

  public void setTranslateX(float translateX) {
    this.translateX = translateX;
  }

  public float getTranslateY() {
    return translateY;
  }

  public void setTranslateY(float translateY) {
    this.translateY = translateY;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  public void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  public float getAlpha() {
    return alpha;
  }

  public void setAlpha(float alpha) {
    this.alpha = alpha;
  }

  public float getSkewX() {
    return skewX;
  }

  public void setSkewX(float skewX) {
    this.skewX = skewX;
  }

  public void setSkewY(float skewY) {
    this.skewY = skewY;
  }

  public float getSkewY() {
    return skewY;
  }

  public float getSkewScale() {
    return skewScale;
  }

  public void setSkewScale(float skewScale) {
    this.skewScale = skewScale;
  }

  public PointF getCenter() {
    return center;
  }

  public void setCenter(PointF center) {
    this.center = center;
  }

  public float[] getPoints() {
    return points;
  }

  public void setPoints(float[] points) {
    this.points = points;
  }

  public float[] getOriginalPoints() {
    return originalPoints;
  }

  public void setOriginalPoints(float[] originalPoints) {
    this.originalPoints = originalPoints;
  }

  public Matrix getMatrix() {
    return matrix;
  }

  public void setMatrix(Matrix matrix) {
    this.matrix = matrix;
  }

  @Override
  public int compareTo(Object o) {
    // o must be a StickerItem; the result is negative when this item's zOrder is lower, so sorting
    // puts lower layers first.
    StickerItem item = (StickerItem) o;
    return this.zOrder - item.zOrder;
  }

  public float[] getExtraPoints() {
    return extraPoints;
  }

  public void setExtraPoints(float[] extraPoints) {
    this.extraPoints = extraPoints;
  }

  public void setInitialScale(float initialScale) {
    this.initialScale = initialScale;
  }
}
