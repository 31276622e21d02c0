package com.renvozo.effects.doodle.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import unnamed.DoodleRenderer;

/**
 * GL surface whose renderer callback reports zero samples, textures and layers and ignores ready
 * and release events.
 */
public class BlankGLSurfaceView extends GLSurfaceView implements DoodleRenderer.Callback {

    private DoodleRenderer renderer = null;

    public BlankGLSurfaceView(Context context) {
        super(context);
        initRenderer();
    }

    public BlankGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRenderer();
    }

    /**
     * Called from every constructor; setRenderer may only be called once per GLSurfaceView, so
     * this must not run twice.
     */
    private void initRenderer() {
        // 创建渲染器实例.
        renderer = new DoodleRenderer(getContext());
        // 设置渲染器回调监听器.
        renderer.setCallback(this);
        // 将当前的 GLSurfaceView 示例的渲染器设置为新创建的渲染器实例.
        this.setRenderer(renderer);
    }

    @Override
    public void onReady() {
    }

    @Override
    public int getSampleCount() {
        return 0;
    }

    @Override
    public int getTextureCount() {
        return 0;
    }

    @Override
    public int getLayerCount() {
        return 0;
    }

    @Override
    public void onRelease() {
    }
}
