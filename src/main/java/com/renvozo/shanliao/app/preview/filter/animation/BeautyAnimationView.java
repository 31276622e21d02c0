/*
 * Shows a before-and-after skin smoothing preview. The unsmoothed image fills a centred aspect-fit
 * rectangle, an alpha mask painted with the smoothed image reveals smoothed pixels over it, and a
 * sparkle effect is drawn on top. setBitmap stores the two images, and prepareBitmaps computes the
 * rectangle, builds the sparkle effect and loads the shared mask. onSizeChanged repeats that once
 * the view size is first known, since a call before layout sees a zero size. onDraw uses maskScale
 * to slide the mask sideways, so setMaskScale followed by a redraw moves the reveal edge.
 */
package com.renvozo.shanliao.app.preview.filter.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.renvozo.shanliao.R;

import unnamed.BitmapUtils;
import unnamed.BitmapUtils2;
import unnamed.SparkleEffect;

/**
 * 美肤动图
 */

public class BeautyAnimationView extends View {

    private Bitmap imageBitmap; // 未磨皮的图片
    private Bitmap referenceBitmap; // 磨皮后的图片
    private SparkleEffect animation;

    private Rect drawRect = new Rect(0, 0, 0, 0);

    private Paint maskPaint = new Paint();
    private Paint imagePaint = new Paint();
    private Matrix matrix = new Matrix();
    private float maskScale = 0f; //水印缩放比例系数
    private int viewWidth;
    private int viewHeight;
    /**
     * Only the first size change is recorded; later resizes keep the old width, height and draw
     * rectangle.
     */
    private boolean sizeInitialized = false;

    /**
     * Static, so the mask is decoded once and shared by every instance.
     */
    private static Bitmap maskBitmap;

    private Bitmap spriteBitmap;

    public BeautyAnimationView(Context context) {
        super(context);
    }

    public BeautyAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static Shader createShader(Bitmap maskRes) {
        return new BitmapShader(maskRes, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    /**
     * Drawing into an ALPHA_8 bitmap keeps only the alpha channel, which decides where the
     * shader-painted mask shows.
     */
    private static Bitmap createAlphaMask(Bitmap source) {
        Bitmap mask = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(mask);
        canvas.drawBitmap(source, 0, 0, null);
        return mask;
    }

    public void setBitmap(Bitmap imageBitmap, Bitmap referenceBitmap) {
        // Both bitmaps are replaced together or not at all.
        if (BitmapUtils2.isBitmapUsable(imageBitmap) && BitmapUtils2.isBitmapUsable(referenceBitmap)) {
            this.imageBitmap = imageBitmap;
            this.referenceBitmap = referenceBitmap;
            prepareBitmaps();
        }
    }

    private void prepareBitmaps() {
        if (spriteBitmap == null) {
            spriteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.preview_filter_animation_sprite);
        }

        // Aspect-fit scale. A 1080x1920 view and a 1000x1000 image give min(1.08, 1.92) = 1.08,
        // which yields a 1080x1080 rectangle at left 0 and top 420.
        float scale = Math.min((float) viewWidth / (float) referenceBitmap.getWidth(), (float) viewHeight / (float) referenceBitmap.getHeight());
        float bitmapWidth = referenceBitmap.getWidth() * scale;
        float bitmapHeight = referenceBitmap.getHeight() * scale;
        float bitmapStartX = (float) (viewWidth / 2) - bitmapWidth / 2f;
        float bitmapStartY = (float) (viewHeight / 2) - bitmapHeight / 2f;
        drawRect.left = (int) bitmapStartX;
        drawRect.right = (int) (bitmapWidth + (float) drawRect.left);
        drawRect.top = (int) bitmapStartY;
        drawRect.bottom = (int) (bitmapHeight + (float) drawRect.top);
        // A new sparkle effect is made on every prepare, so it always uses the current rectangle.
        animation = new SparkleEffect(spriteBitmap, drawRect);

        if (maskBitmap == null) {
            Bitmap newMask = BitmapFactory.decodeResource(getResources(), R.drawable.preview_fitler_animation_mask);
            maskBitmap = createAlphaMask(newMask);
        }
    }

    /**
     * 设置水印缩放比例系数
     */
    public void setMaskScale(float maskScale) {
        this.maskScale = maskScale;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!sizeInitialized) {
            sizeInitialized = true;
            viewWidth = w;
            viewHeight = h;
            if (imageBitmap != null && referenceBitmap != null) {
                prepareBitmaps();
            }
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Once setBitmap has accepted both images, prepareBitmaps has already set the mask and the
        // animation used below.
        if (!BitmapUtils2.isBitmapUsable(imageBitmap) || !BitmapUtils2.isBitmapUsable(referenceBitmap)) {
            return;
        }

        // base image paint
        imagePaint.reset();
        imagePaint.setAntiAlias(true);
        imagePaint.setFilterBitmap(true);

        // mask drawing：mask按3倍放大
        float maskScaleFactor = 3;
        // Sizes the mask to three times the image's longer side over the mask's shorter side. A
        // 1000x800 image and a 200x200 mask give 3*1000/200 = 15.
        float maskDrawingScale = maskScaleFactor * Math.max(referenceBitmap.getWidth(), referenceBitmap.getHeight()) / Math.min(maskBitmap.getWidth(), maskBitmap.getHeight());

        // mask向左的偏移量为原始宽度的0.75倍乘以当前缩放值，并随水印缩放比例系数变化
        float offsetX = maskBitmap.getWidth() * 0.75f * maskDrawingScale * (1 - maskScale);

        // 计算从maskBitmap到referenceBitmap的缩放比例
        matrix.reset();
        // The shader matrix undoes the canvas transform below. A reference pixel x ends at canvas
        // x = drawRect.left + scaleToViewX * x, because the 1/maskDrawingScale and offsetX terms
        // cancel the canvas scale and the -offsetX translate. The smoothed image therefore stays
        // aligned with the base image while only the mask slides. With mask width 200 and scale
        // 15, offsetX is 2250 at maskScale 0 and 0 at maskScale 1.
        matrix.setScale(1 / maskDrawingScale, 1 / maskDrawingScale);
        matrix.preTranslate(offsetX, 0);

        //根据预览图的缩放调整mask缩放的系数
        float scaleToViewX = (float) drawRect.width() / referenceBitmap.getWidth();
        float scaleToViewY = (float) drawRect.height() / referenceBitmap.getHeight();
        matrix.preScale(scaleToViewX, scaleToViewY);

        maskPaint.reset();
        maskPaint.setShader(createShader(referenceBitmap));

        maskPaint.getShader().setLocalMatrix(matrix);

        // The base image goes first, then the masked smoothed image, clipped to the same rectangle
        // so the oversized mask cannot spill outside it.
        canvas.drawBitmap(imageBitmap, null, drawRect, imagePaint);
        canvas.save();
        canvas.clipRect(drawRect);
        canvas.translate(-offsetX + drawRect.left, drawRect.top);
        canvas.scale(maskDrawingScale, maskDrawingScale);
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        canvas.restore();

        // Drawn after restore, so the sparkles use the unclipped, untransformed canvas.
        animation.draw(canvas, maskScale);
    }

    public void recycle() {
        // Only the two images are recycled; the sprite and the shared static mask stay in memory.
        BitmapUtils.recycleBitmap(imageBitmap);
        BitmapUtils.recycleBitmap(referenceBitmap);
    }

}
