/*
 * Shows a plain white GL surface: the view registers itself as its own renderer, leaves surface
 * creation and resizing empty, and on each drawn frame clears the color buffer to opaque white and
 * logs the call.
 */
package com.renvozo.shanliao.app.input.doodle.widget;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.Logger3;

public class BlankGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {

    public BlankGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRenderer();
    }

    private void initRenderer() {
        // setRenderer has to come before setRenderMode, because GLSurfaceView only has a render
        // thread to configure once a renderer is set.
        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {}

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {}

    @Override
    public void onDrawFrame(GL10 gl) {
        //将背景设置为白色
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        //清除颜色缓冲
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        Logger3.error("wfc"," onDrawFrame");
    }
}
