package com.renvozo.effects.doodle.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import unnamed.VideoRenderer;

/**
 * GL surface whose renderer callbacks do nothing: they ignore creation and size changes and report
 * 0 for display, disappear and release.
 */
public class BlankGLSurfaceView extends GLSurfaceView implements VideoRenderer.RendererListener {

    private VideoRenderer renderer = null;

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
        renderer = new VideoRenderer(getContext());
        // 设置渲染器回调监听器.
        renderer.setListener(this);
        // 将当前的 GLSurfaceView 示例的渲染器设置为新创建的渲染器实例.
        this.setRenderer(renderer);
    }

    @Override
    public void onCreated() {
    }

    @Override
    public int onDisplay() {
        return 0;
    }

    @Override
    public int onDisappear() {
        return 0;
    }

    @Override
    public int onRelease() {
        return 0;
    }

    @Override
    public void onSurfaceChanged() {
    }
}
