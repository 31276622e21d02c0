/*
 * Abstract FrameLayout that stacks a CameraPreview under a ScanBoxView. The constructor creates
 * the handler and calls initAttributes, which builds both children, applies any QRCodeView XML
 * attributes to the scan box and adds the children so the box draws over the preview. It
 * implements Camera.PreviewCallback without defining the frame method, so concrete subclasses
 * supply it.
 */
package com.renvozo.shanliao.app.settings.qrcode.widge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.renvozo.shanliao.R;

import unnamed.DisplayUtils;
import unnamed.QRCodePreviewRequest;

/**
 * @Description 二维码扫描视图
 */
public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback {

    protected Handler handler;
    protected ResultHandler resultHandler;

    private Camera camera;
    private ScanBoxView scanBoxView;
    private CameraPreview cameraPreview;
    private Runnable scanRunnable = new QRCodePreviewRequest(this);

    public interface ResultHandler {
    }


    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Handler() binds to the looper of the thread that constructs the view.
        this.handler = new Handler();

        initAttributes(context, attrs);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        cameraPreview = new CameraPreview(getContext());
        // Both children are created before attributes are read, because applyAttribute writes into
        // scanBoxView.
        scanBoxView = new ScanBoxView(getContext());

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QRCodeView);
        // Only attributes present in the XML are visited; absent ones keep ScanBoxView's
        // constructor defaults, which for top offset is 0 rather than the 50 dp fallback below.
        for (int i = 0, n = typedArray.getIndexCount(); i < n; i++) {
            applyAttribute(context, typedArray.getIndex(i), typedArray);
        }
        // The TypedArray is recycled only after the loop and must not be used afterwards.
        typedArray.recycle();

        // Add order sets drawing order: the preview first, then the box on top of it.
        addView(cameraPreview);
        addView(scanBoxView);
    }

    // attr is an index into R.styleable.QRCodeView
    public void applyAttribute(Context context, int attr, TypedArray typedArray) {
        // Index map: 0 top offset, 1 corner size, 2 corner length, 3 corner color, 4 box width, 5
        // mask color, 6 scan line size, 7 scan line color; any other index is ignored.
        if (attr == 0) {
            int topOffset = typedArray.getDimensionPixelSize(attr, DisplayUtils.dpToPx(50.0F));
            scanBoxView.setTopOffset(topOffset);
        } else if (attr == 1) {
            int cornerSize = typedArray.getDimensionPixelSize(attr, DisplayUtils.dpToPx(2.0F));
            scanBoxView.setCornerSize(cornerSize);
        } else if (attr == 2) {
            int cornerLength = typedArray.getDimensionPixelSize(attr, DisplayUtils.dpToPx(20.0F));
            scanBoxView.setCornerLength(cornerLength);
        } else if (attr == 6) {
            int scanLineSize = typedArray.getDimensionPixelSize(attr, DisplayUtils.dpToPx(1.0F));
            scanBoxView.setScanLineSize(scanLineSize);
        } else if (attr == 4) {
            Point screenResolution = DisplayUtils.getScreenSize(getContext());
            // Fallback box width is three fifths of the shorter screen side; for example 1080 x
            // 1920 gives 1080 * 3 / 5 = 648.
            int defaultRectWidth = Math.min(screenResolution.x, screenResolution.y) * 3 / 5;
            int rectWidth = typedArray.getDimensionPixelSize(attr, defaultRectWidth);
            scanBoxView.setRectWidth(rectWidth);
        } else if (attr == 5) {
            // Fallback mask color matches ScanBoxView's constructor default.
            int maskColor = typedArray.getColor(attr, 0x60000000);
            scanBoxView.setMaskColor(maskColor);
        } else if (attr == 3) {
            int cornerColor = typedArray.getColor(attr, Color.WHITE);
            scanBoxView.setCornerColor(cornerColor);
        } else if (attr == 7) {
            int scanLineColor = typedArray.getColor(attr, Color.WHITE);
            scanBoxView.setScanLineColor(scanLineColor);
        }
    }


    public static Camera getCamera(QRCodeView view) {
        return view.camera;
    }
}
