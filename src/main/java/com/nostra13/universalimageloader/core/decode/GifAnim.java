/*
 * Plays a decoded GIF onto an ImageAware view. The constructor advances the decoder and picks the
 * first frame. start and tryStart read the frame delay and register the animation with ImageLoader
 * through addGifTask. Each run of runnable steps the decoder under mGifDecoderLocker and posts a
 * message keyed by the view hash to a main-looper handler, which draws mBitmap through the
 * options' displayer or setImageBitmap. reload shows the current frame, cancels pending work and
 * re-reads the bytes on an AsyncTask before resuming. destroy removes the animation from
 * ImageLoader's map, which runnable checks on every tick.
 */
package com.nostra13.universalimageloader.core.decode;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.view.View;

import com.nostra13.universalimageloader.core.BytesLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.UIUtils;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

public class GifAnim {

    public final GifDecoder mGifDecoder;

    public final ImageAware mImageAware;

    /**
     * Guards mDataReloadTask; both callbacks of a reload task compare against it to tell whether a
     * later reload or stopDataLoad has superseded them.
     */
    private final Object mDataReloadTaskLocker = new Object();

    /**
     * GifDecoder线程锁
     */
    private final Object mGifDecoderLocker = new Object();

    /**
     * Set by tryStart when playing and cleared by stop; start does nothing while it is true.
     */
    private boolean mPlayState = false;

    /**
     * While set, runnable keeps the current frame instead of decoding the next one and
     * tryRefreshDisplay draws nothing; it is set on stop or when the view is hidden.
     */
    private boolean mPauseFlag = false;

    /**
     * 停止播放标志
     */
    private boolean mStopFlag = false;

    /**
     * 一旦destroy，则毁灭之
     */
    private boolean mDestroyFlag = false;

    private Bitmap mBitmap;

    public int mDelayTime = 0;

    public ScheduledFuture mScheduledFuture;

    private AsyncTask mDataReloadTask;

    private final String mUri;

    /**
     * Key of this animation in ImageLoader's view-hash map, and the message what value the handler
     * accepts.
     */
    private final Integer mViewHashCode;

    private final DisplayImageOptions mOptions;

    /**
     * 是否自动开始播放
     */
    private boolean mIsAutoPlay;

    /**
     * 期望的播放状态，用户停止播放时为false
     */
    private boolean mIsPlayingByUser;

    private int mScale;

    public GifAnim(GifDecoder gifDecoder, ImageAware imageAware, String uri, DisplayImageOptions options, int scale, boolean isAutoPlay, @Nullable Bitmap bitmap) {
        mGifDecoder = gifDecoder;
        mImageAware = imageAware;
        // Falls back to this object's own hash code when there is no wrapped view.
        int viewHashCode = hashCode();
        if (imageAware != null) {
            View view = imageAware.getWrappedView();
            if (view != null) {
                viewHashCode = view.hashCode();
            }
        }
        mViewHashCode = viewHashCode;
        // For a valid GIF the decoder is advanced once before a frame is read; a passed-in bitmap
        // that is not recycled is kept instead of decoding again.
        if (isGif()) {
            mGifDecoder.advance();
            if (bitmap == null || bitmap.isRecycled()) {
                mBitmap = mGifDecoder.getNextFrame();
            } else {
                mBitmap = bitmap;
            }
        }
        mUri = uri;
        mOptions = options;
        mIsAutoPlay = isAutoPlay;
        // The user's wanted state starts from auto-play, so reload resumes playing only if
        // auto-play was requested or start was called later.
        mIsPlayingByUser = isAutoPlay;
        mScale = scale;
    }

    public GifAnim(GifDecoder gifDecoder, ImageAware imageAware) {
        this(gifDecoder, imageAware, null, null);
    }

    public GifAnim(GifDecoder gifDecoder, ImageAware imageAware, String uri, DisplayImageOptions options) {
        this(gifDecoder, imageAware, uri, options, 1, false);
    }

    public GifAnim(GifDecoder gifDecoder, ImageAware imageAware, String uri, DisplayImageOptions options, int scale, boolean isAutoPlay) {
        this(gifDecoder, imageAware, uri, options, scale, isAutoPlay, null);
    }

    /**
     * Shows the current frame right away, cancels any pending reload and scheduled tick, then
     * reloads the bytes in the background. An OutOfMemoryError yields false, and the animation is
     * then not restarted.
     */
    @UiThread
    public void reload() {
        final DisplayImageOptions options = mOptions;
        final ImageAware imageAware = mImageAware;
        final View view = imageAware.getWrappedView();
        final Bitmap bitmap = mBitmap;
        if (options == null || options.getDisplayer() == null || imageAware.isCollected() || view == null || view.getResources() == null) {
            imageAware.setImageBitmap(bitmap);
        } else {
            Resources resources = view.getResources();
            BaseBitmapDrawable baseBitmapDrawable = UIUtils.transformDrawable(resources, bitmap);
            options.getDisplayer().display(baseBitmapDrawable, imageAware, LoadedFrom.MEMORY_CACHE);
        }
        stopDataLoad();
        stopScheduledFuture();
        AsyncTask<Object, Object, Boolean> task = new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object[] params) {
                synchronized (mDataReloadTaskLocker) {
                    // A task replaced by a later reload, or cleared by stopDataLoad, returns
                    // without loading.
                    if (mDataReloadTask != this) {
                        return false;
                    }
                }
                try {
                    loadGifFromLocal();
                    return true;
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                synchronized (mDataReloadTaskLocker) {
                    if (mDataReloadTask != this) {
                        return;
                    }
                    mDataReloadTask = null;
                    if (result) {
                        tryStart(mIsPlayingByUser);
                    }
                }
            }
        };
        // The task is stored before execute, so doInBackground sees itself as current unless a
        // later reload replaced it.
        synchronized (mDataReloadTaskLocker) {
            mDataReloadTask = task;
        }
        // AsyncTask.execute has to be called on the main thread, which is why reload is marked
        // UiThread.
        task.execute();
    }

    /**
     * The field is cleared under the lock before cancelling, so a still-running task sees it is no
     * longer current; cancel(true) also interrupts its worker.
     */
    private void stopDataLoad() {
        AsyncTask task;
        synchronized (mDataReloadTaskLocker) {
            task = mDataReloadTask;
            mDataReloadTask = null;
        }
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
    }

    private synchronized void stopScheduledFuture() {
        ScheduledFuture scheduledFuture = mScheduledFuture;
        if (scheduledFuture != null && !scheduledFuture.isCancelled()) {
            scheduledFuture.cancel(true);
        }
    }

    private synchronized void startScheduledFuture() {
        stopScheduledFuture();
        ImageLoader.getInstance().addGifTask(this);
    }

    public boolean isGif() {
        synchronized (mGifDecoderLocker) {
            return mGifDecoder != null && mGifDecoder.header != null && mGifDecoder.getFrameCount() > 0;
        }
    }

    public void stop() {
        stop(true);
    }

    /**
     * With stopByUser false (from destroySelf or the handler), mIsPlayingByUser is kept, so a
     * later reload still resumes. Clearing the handler drops any queued frame so nothing is drawn
     * after stopping.
     */
    public synchronized void stop(boolean stopByUser) {
        stopScheduledFuture();
        handler.removeCallbacksAndMessages(null);
        if (isGif()) {
            mPauseFlag = true;
            mStopFlag = true;
            if (stopByUser) {
                mIsPlayingByUser = false;
            }
            mPlayState = false;
        }
    }

    public boolean isPlaying() {
        return mPlayState;
    }

    public synchronized void destroy() {
        Map<Integer, GifAnim> map = ImageLoader.getInstance().getImageAwareHashCodeGifAnimMap();
        if (map != null) {
            map.remove(mViewHashCode);
        }
        destroySelf();
    }

    /**
     * For callers iterating the map: removing through the iterator avoids a
     * ConcurrentModificationException.
     */
    public synchronized void destroy(Iterator iterator) {
        if (iterator != null) {
            iterator.remove();
        }
        destroySelf();
    }

    /**
     * Cancels the reload, stops without changing the user's intent, and marks the animation
     * destroyed so runnable returns early; only then is the decoder cleared under its lock.
     */
    private synchronized void destroySelf() {
        stopDataLoad();
        stop(false);
        mDestroyFlag = true;
        Bitmap bitmap = mBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
        }
        GifDecoder gifDecoder = mGifDecoder;
        if (gifDecoder != null) {
            synchronized (mGifDecoderLocker) {
                gifDecoder.clear();
            }
        }
    }

    @UiThread
    public void start() {
        if (!mPlayState) {
            mIsPlayingByUser = true;
            tryStart(true);
        }
    }

    /**
     * Reads the upcoming delay and restores mBitmap if it was recycled. With bPlay it clears the
     * pause and stop flags and schedules ticks, but a delay of 0 or less destroys the animation
     * instead.
     */
    private void tryStart(boolean bPlay) {
        synchronized (mGifDecoderLocker) {
            if (isGif()) {
                final GifDecoder gifDecoder = mGifDecoder;
                Bitmap currentFrame = mBitmap;
                mDelayTime = gifDecoder.getNextDelay();

                if (currentFrame == null || currentFrame.isRecycled()) {
                    currentFrame = gifDecoder.getNextFrame();
                    mBitmap = currentFrame;
                }
                if (bPlay) {
                    mPlayState = true;
                    mPauseFlag = false;
                    mStopFlag = false;

                    if (mDelayTime > 0) {
                        startScheduledFuture();
                    } else {
                        destroy();
                    }
                }
            }
        }
    }

    /**
     * Each tick destroys the animation if it has left ImageLoader's map, its view was collected,
     * its Activity is destroyed or finishing, or the data is no longer a GIF. Otherwise it
     * advances the frame and hands the drawing to the main-thread handler.
     */
    public final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mDestroyFlag) {
                return;
            }
            final ImageAware imageAware = mImageAware;
            if (imageAware == null) {
                return;
            }
            if (!ImageLoader.getInstance().getImageAwareHashCodeGifAnimMap().containsValue(GifAnim.this) || imageAware.isCollected()) {
                destroy();
                return;
            }
            final View view = imageAware.getWrappedView();

            if (view != null && view.getContext() != null && view.getContext() instanceof Activity) {
                final Activity activity = (Activity) view.getContext();
                // isDestroyed needs API 17; when it is unavailable or false, isFinishing is
                // checked instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                    destroy();
                    return;
                } else if (activity.isFinishing()) {
                    destroy();
                    return;
                }
            }
            GifDecoder gifDecoder = mGifDecoder;
            if (gifDecoder == null) {
                destroy();
                return;
            }
            if (!isGif()) {
                destroy();
                return;
            }
            synchronized (mGifDecoderLocker) {
                // Checked again after taking the lock, because destroySelf may have cleared the
                // decoder since the check above.
                if (!isGif()) {
                    return;
                }
                if (!mPauseFlag) {
                    // Delay and frame are read at the decoder's current position, then advance
                    // moves it on for the next tick.
                    mDelayTime = gifDecoder.getNextDelay();
                    mBitmap = gifDecoder.getNextFrame();
                    gifDecoder.advance();
                }
                // A stop that happened between ticks clears queued messages instead of posting
                // another frame.
                if (mStopFlag) {
                    handler.removeCallbacksAndMessages(null);
                } else {
                    handler.sendEmptyMessage(mViewHashCode);
                }
            }
        }
    };

    private static final int ERROR_DELAY_TIME = 1000;

    /**
     * 主要用来切换到UI线程显示图片
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only this animation's view hash is handled; a false from tryRefreshDisplay stops
            // playback but keeps the user's intent.
            if (mViewHashCode == msg.what) {
                if (!tryRefreshDisplay()) {
                    stop(false);
                }
            }
        }
    };

    /**
     * 显示下一张图
     *
     * @return 能否显示；返回false表示需停止播放
     */
    private boolean tryRefreshDisplay() {
        if (mGifDecoder == null) {
            return false;
        }
        final ImageAware imageAware = mImageAware;
        if (imageAware == null) {
            return false;
        }
        final View view = imageAware.getWrappedView();
        final Bitmap bitmap = mBitmap;
        final DisplayImageOptions options = mOptions;
        // While paused or without a usable frame nothing is drawn; the pause lifts only once the
        // view is shown and the animation is neither stopped nor destroyed, so the next tick
        // decodes again.
        if (mPauseFlag || bitmap == null || bitmap.isRecycled()) {
            if (view == null || !view.isShown() || mStopFlag || mDestroyFlag) {
                return true;
            }
            mPauseFlag = false;
        } else {
            if (options == null || options.getDisplayer() == null || imageAware.isCollected() || view == null || view.getResources() == null) {
                imageAware.setImageBitmap(bitmap);
            } else {
                Resources resources = view.getResources();
                BaseBitmapDrawable baseBitmapDrawable = UIUtils.transformDrawable(resources, bitmap);
                options.getDisplayer().display(baseBitmapDrawable, imageAware, LoadedFrom.MEMORY_CACHE);
            }
            // A frame drawn into a hidden view pauses decoding until the view is shown again.
            if (view != null && !view.isShown()) {
                mPauseFlag = true;
            }
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean isAttachFragment(Fragment fragment) {
        // A stored fragment hash of 0 means no fragment is bound, so nothing matches it.
        return mOptions != null && mOptions.getFragmentHashcode() != 0 && fragment != null
                && mOptions.getFragmentHashcode() == fragment.hashCode();
    }

    public boolean isAttachFragment(android.support.v4.app.Fragment fragment) {
        return mOptions != null && mOptions.getFragmentHashcode() != 0 && fragment != null
                && mOptions.getFragmentHashcode() == fragment.hashCode();
    }

    /**
     * 获取当前正在显示的帧
     */
    public Bitmap getCurrentFrame() {
        return mBitmap;
    }

    public boolean getIsAutoPlay() {
        return mIsAutoPlay;
    }

    @WorkerThread
    private void loadGifFromLocal() {
        GifDecoder gifDecoder = mGifDecoder;
        if (gifDecoder != null) {
            // The bytes come from the disk-cache file or a fresh download; null or non-GIF bytes
            // leave the decoder unchanged.
            byte[] gifBytes = new BytesLoader().loadGifBytesLocal(ImageLoader.getInstance().getConfiguration(), mUri, mOptions);
            boolean isGifOpen = isGif(gifBytes);
            if (isGifOpen) {
                GifHeaderParser headerParser = new GifHeaderParser();
                GifHeader header = headerParser.setData(gifBytes).parseHeader();
                synchronized (mGifDecoderLocker) {
                    // Reset, new data and advance are applied under the decoder lock, so runnable
                    // never steps a decoder that is only half replaced.
                    gifDecoder.resetFrameIndex();
                    gifDecoder.setData(header, ByteBuffer.wrap(gifBytes), mScale);
                    gifDecoder.advance();
                }
            }
        }
    }

    /**
     * Compares the first six bytes, uppercased, against the GIF signature prefix; arrays of six
     * bytes or fewer return false.
     */
    private boolean isGif(byte[] bytes) {
        boolean isGif = false;
        if (bytes != null && bytes.length > 6) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                builder.append((char) (bytes[i] & 255));
            }
            isGif = builder.toString().toUpperCase().startsWith("GIF");
        }
        return isGif;
    }
}
