/*
 * Drives a MakeupAdvanceRender off-screen on its own thread instead of a view. The constructor
 * starts a GLThread, which first creates a 720×1280 EGL context and calls onSurfaceCreated and
 * onSurfaceChanged. After that it calls the renderer's update once per pending request and
 * otherwise waits on a lock. Most public methods forward to the renderer on the caller's thread;
 * the ones that change the image also call requestRender. update, context setup and terminateEGL
 * run on the GL thread, so the renderer is shared between the two threads. onDestroy clears the
 * pool and stops the thread, which tears down EGL.
 */
package com.renvozo.makeup.surface;

import android.graphics.Bitmap;

import com.renvozo.core.types.FaceData;
import com.renvozo.makeup.image.MtImageControl;
import com.renvozo.makeup.parse.MakeupData;
import com.renvozo.makeup.parse.MakeupEffectColor;
import com.renvozo.makeup.render.MakeupAdvanceRender;
import com.renvozo.makeup.render.MakeupSetting;

import java.lang.ref.WeakReference;

public class MakeupAdvanceSurface {
	private MakeupAdvanceRender mRenderer;
	private int surfaceWidth = DEFAULT_SURFACE_WIDTH;
	private int surfaceHeight = DEFAULT_SURFACE_HEIGHT;
	private static int DEFAULT_SURFACE_WIDTH = 720;
	private static int DEFAULT_SURFACE_HEIGHT = 1280;
	private GLThread mGLThread;
	/**
	 * The thread holds the surface only weakly; once it is collected, glPanel is null and the
	 * thread skips every renderer call.
	 */
	private final WeakReference<MakeupAdvanceSurface> mThisWeakRef = new WeakReference<MakeupAdvanceSurface>(this);


	/**
	 * setGLRenderer starts the thread here, so any later setGLRenderer call throws from
	 * checkRenderThreadState.
	 */
	public MakeupAdvanceSurface() {
		mRenderer = new MakeupAdvanceRender();
		setGLRenderer(mRenderer);
	}

	public void setOnGLRunListener(MakeupAdvanceRender.OnGLRunListener onGLRunListener) {
		if(mRenderer!=null){
			mRenderer.setOnGLRunListener(onGLRunListener);
		}
	}

	/**
	 * Requests made before the thread wakes merge into one update.
	 */
	public void requestRender() {
		mGLThread.requestRender();
	}

	public void setGLRenderer(MakeupAdvanceRender renderer) {
		checkRenderThreadState();

		if (renderer == null) {
			throw new IllegalArgumentException("setRenderer: renderer can not be null!!!");
		}

		// The renderer is stored before the thread starts, so the thread's first pass sees it.
		mRenderer = renderer;

		mGLThread = new GLThread(mThisWeakRef);

		mGLThread.start();
	}

	public void loadImage(MtImageControl control, FaceData face, MakeupSetting config, int paintSize) {
		if (control != null && face != null && config != null && mRenderer != null) {
			mRenderer.loadImage(control, face, config,paintSize);
			requestRender();
		}
	}

	public void updateMuEffect() {
		if (mRenderer != null) {
			mRenderer.renderMuEffect();
			requestRender();
		}
	}

	public void updateMuEffectWithWater() {
		if (mRenderer != null) {
			mRenderer.renderMuEffectWithWater();
			requestRender();
		}
	}

	public void glPoolClear() {
		if (mRenderer != null) {
			mRenderer.glPoolClear();
		}
	}


	/**
	 * The same alpha is applied to every level index in levels; a null or empty array does
	 * nothing.
	 */
	public void setPartMakeupAlpha(int alpha, int partIndex, int[] levels) {
		if(levels!=null&&levels.length!=0&&mRenderer != null){
			for(int index : levels){
				mRenderer.setMakingUpPartColorAlpha(index,alpha, partIndex);
			}
		}

	}

	public void setMakingUpPart(MakeupData data, int partIndex, int[] levels) {
		if(levels!=null&&levels.length!=0&&data!=null&&mRenderer != null){
			for(int index : levels){
				mRenderer.setMakingUpPart(data,index, partIndex);
			}
		}
	}

	public void setMakingUpPartColor(MakeupEffectColor color, int partIndex, int[] levels) {
		if(levels!=null&&levels.length!=0&&color!=null&&mRenderer != null){
			for(int index : levels){
				mRenderer.setMakingUpPartColor(color,index, partIndex);
			}
		}
	}

	public void clearPartMakeup(int partIndex, int[] levels) {
		if(levels!=null&&levels.length!=0&&mRenderer != null){
			for(int index : levels){
				mRenderer.clearMakingUpPart(index,partIndex);
			}
		}
	}
	public void setBeautyAlpha(int alpha) {
		if (mRenderer != null) {
			mRenderer.setBeautyAlpha(alpha);
		}
	}
	public void setHairMaskWithFile(String path){
		if (mRenderer != null) {
			mRenderer.setHairMaskWithFile(path);
			requestRender();
		}
	}



	/**
	 * requestRender runs even when there is no renderer.
	 */
	public void saveMakeUpBitmap(String sourceDir, String targetPath) {
		if(mRenderer!=null){
			mRenderer.saveMakeUpBitmap(sourceDir,targetPath);
		}
		requestRender();
	}

	public void saveAdjustRubberBitmap(String skinPath,String targetPath) {
		if (mRenderer != null) {
			mRenderer.saveAdjustRubberBitmap(skinPath,targetPath);
		}

		requestRender();
	}

	public void setFacePoint(FaceData face, int alpha) {
		if (mRenderer != null) {
			mRenderer.setFacePoint(face,alpha);
		}
	}

	public void setEraserMaskMix(Bitmap mask, final String alpha) {
		if (mRenderer != null) {
			mRenderer.setEraserMaskMix(mask,alpha);
		}

	}
	public void setDeEyebrow(boolean isEyebrow,int[] levels){
		if(levels!=null&&levels.length!=0&&mRenderer!=null){
			for(int index:levels){
				mRenderer.setDeEyebrow(isEyebrow,index);
			}
		}

	}

	public void setEyePupilCenterRadio(int whichEye,float x, float y) {
		if (mRenderer != null) {
			mRenderer.setEyePupilCenterRadio(whichEye,x, y);
		}
	}

	/**
	 * Returns {0, 0} without a renderer.
	 */
	public float[] getEyePupilCenterRadio(int whichEye) {
		float[] radio = {0.0f,0.0f};
		if (mRenderer != null) {
			radio = mRenderer.getEyePupilCenterRadio(whichEye);
		}
		return radio;
	}
	public int getBeautyLevel() {
		int level = 0;
		if (mRenderer != null) {
			level = mRenderer.getBeautyLevel();
		}
		return level;
	}
	public int getSuggestMouthLevel(int levelId) {
		int level = 0;
		if (mRenderer != null) {
			level = mRenderer.getSuggestMouthLevel(levelId);
		}
		return level;
	}
	public boolean isHaveDeEyeBrow() {
		boolean isHave = false;
		if (mRenderer != null) {
			isHave = mRenderer.isHaveDeEyeBrow();
		}
		return isHave;
	}
	public MakeupData getMakeupData(int partIndex,int levelId) {
		MakeupData makeupData = null;
		if (mRenderer != null) {
			makeupData = mRenderer.getMakeupInfo(partIndex,levelId);
		}
		return makeupData;
	}

	public void setAreaParameter(int level) {
		if (mRenderer != null) {
			mRenderer.setAreaParameter(level);
		}
	}

	public void setWaterWithLanguage(boolean isShowMakeover, int languageType) {
		if (mRenderer != null) {
			mRenderer.setWaterWithLanguage(isShowMakeover, languageType);
		}
	}


	/**
	 * No pause handling: the thread and its EGL context stay alive.
	 */
	public void onPause() {
	}

	public void onResume() {

	}

	/**
	 * glPoolClear runs on the caller's thread before the stop. stopGL then makes the thread run
	 * one last update and terminateEGL.
	 */
	public void onDestroy() {

		if (null != mGLThread) {
			glPoolClear();
			mGLThread.stopGL();
		}
	}

	private void checkRenderThreadState() {
		if (mGLThread != null) {
			throw new IllegalStateException("setRenderer has already been called for this instance.");
		}
	}




	/**
	 * Loops through a one-time setup, then an update per request and an exit check, then waits
	 * while neither flag is set.
	 */
	static class GLThread extends Thread {
		/**
		 * Set and cleared under _lock; guardedRun also reads it outside the lock.
		 */
		private boolean mRequestRender = false;
		private Object _lock = new Object();
		private boolean exit = false;
		private WeakReference<MakeupAdvanceSurface> mGLSurfaceWeakRef;

		public GLThread(WeakReference<MakeupAdvanceSurface> glPanel) {
			mGLSurfaceWeakRef = glPanel;
		}

		public void requestRender() {

			synchronized (_lock) {
				mRequestRender = true;
				_lock.notify();
			}
		}

		public void stopGL() {
			exit = true;
			// mRequestRender is set so that a final update runs before exit. Both flags are set
			// before the lock is taken, so the wait loop, which checks them under the lock, sees them.
			mRequestRender = true;
			synchronized (_lock) {
				_lock.notify();
			}
		}

		@Override
		public void run() {
			// An InterruptedException ends the thread quietly; finally sets the interrupt flag
			// again.
			setName("GLThread " + getId());
			try {
				guardedRun();
			} catch (InterruptedException e) {

			} finally {
				Thread.currentThread().interrupt();
			}
		}

		private void guardedRun() throws InterruptedException {
			boolean first = true;
			while (true) {

				MakeupAdvanceSurface glPanel = mGLSurfaceWeakRef.get();

				if (first) {
					if (glPanel != null && glPanel.mRenderer != null) {
						glPanel.mRenderer.createEGLContext(glPanel.surfaceWidth, glPanel.surfaceHeight);
						// Null GL arguments are passed because the context comes from
						// createEGLContext, not from a GLSurfaceView.
						glPanel.mRenderer.onSurfaceCreated(null, null);
						glPanel.mRenderer.onSurfaceChanged(null, glPanel.surfaceWidth, glPanel.surfaceHeight);
					}
					first = false;
				}
				if (mRequestRender) {
					synchronized (_lock) {
						// Cleared before update, so a request arriving during update causes
						// another pass.
						mRequestRender = false;
					}
					if (glPanel != null && glPanel.mRenderer != null) {
						glPanel.mRenderer.update();
					}

				}
				// Checked after the update so the final request from stopGL still renders before
				// EGL is terminated.
				if (exit) {
					if (glPanel != null && glPanel.mRenderer != null) {
						glPanel.mRenderer.terminateEGL();
					}
					exit = false;
					return;
				}

				// The flags are checked again under the lock, so a request that came after the
				// checks above is not missed. They are the only record of a request.
				synchronized (_lock) {
					while (!mRequestRender && !exit) {
						_lock.wait();
					}
				}
			}

		}
	}

}
