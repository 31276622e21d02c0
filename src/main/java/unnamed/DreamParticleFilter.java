/*
 * Runs a native particle effect on top of the base image filter. onInit calls onPostInit, which
 * parses the particle asset at assetPath once, flattens it into a float array plus a string, and
 * hands both to the native initParticle along with the filter size and scaleFactor. onSizeChanged
 * recomputes scaleFactor and passes it to native code. onPostDraw has native code draw the
 * particles, and onDestroy releases native GL state and clears the once-only flag.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.renvozo.core.DreamFilterJNI;

/**
 * 梦幻滤镜
 */
public class DreamParticleFilter extends GlImageFilter {

    private ParticleParser particleParser;
    private ParticleParser.ParticleData particleData;
    private Context context;

    /**
     * 缩放因子
     */
    private float scaleFactor;

    /**
     * 调用梦幻滤镜JNI方法
     */
    private DreamFilterJNI nativeFilter;

    /**
     * 文件路径
     */
    private final String assetPath;
    /**
     * Set as soon as particle setup starts, so repeated onPostInit calls do nothing until
     * onDestroy clears it again.
     */
    private Boolean particlesInitialized;


    /**
     * 梦幻滤镜构造
     */
    public DreamParticleFilter(final Context context, final String assetPath) {
        this.particleParser = new ParticleParser();
        this.particleData = null;
        this.context = null;
        this.particlesInitialized = false;
        this.assetPath = assetPath;
        this.context = context;
        filterTable = FilterTableType.DREAM_FILTER_TABLE;
        nativeFilter = new DreamFilterJNI();
    }

    /**
     * 初始化，创建程序
     */
    @Override
    public void onInit(final int mosaicTextureId) {
        super.onInit(mosaicTextureId);
        onPostInit();
    }

    /**
     * JNI调用，加载粒子配置文件并初始化粒子发射器
     */
    @Override
    public synchronized void onPostInit() {
        if (!particlesInitialized) {
            particlesInitialized = true;
            Log.i("jtester", assetPath);
            try {
                // If parsing fails, setup is skipped and the flag is cleared so a later call
                // can try again.
                particleData = particleParser.parse(this.context.getAssets().open(assetPath));
            } catch (Exception e) {
                e.printStackTrace();
                particlesInitialized = false;
                return;
            }
            // 粒子效果总数量
            final float[] particlePoints = new float[particleData.getFloatCount()];
            // 编码
            final String encodePoint = particleData.toFloatArray(particlePoints);
            // scaleFactor stays 0 until onSizeChanged has run, so native setup receives 0 whenever
            // onPostInit comes first.
            nativeFilter.initParticle(this.getWidth(), this.getHeight(), scaleFactor, particlePoints, encodePoint);

        }
    }

    /**
     * JNI调用，回收资源
     */
    @Override
    public void onDestroy() {
        nativeFilter.releaseGL();
        super.onDestroy();
        // Cleared after teardown so the next onInit parses the asset and initializes native
        // particles again.
        particlesInitialized = false;
    }

    /**
     * JNI调用，大小改变调用方法
     */
    @Override
    public void onSizeChanged(final int width, final int height) {
        super.onSizeChanged(width, height);
        // This is the output height in pixels divided by 480: for example, outputHeight 1920 gives
        // 4.0 and 720 gives 1.5.
        scaleFactor = this.outputHeight / 480.0f;
        nativeFilter.onSurfaceChanged(this.outputWidth, this.outputHeight, scaleFactor);
    }


    @Override
    protected void onApplyFrame() {
        super.onApplyFrame();
    }

    /**
     * JNI调用，绘制粒子效果
     */
    @Override
    protected void onPostDraw() {
        // Particles are drawn by native code over the quad the base filter has just drawn.
        nativeFilter.onDrawParticle();
        super.onPostDraw();
    }

    /**
     * JNI调用，梦幻滤镜JNI方法
     */
    public DreamFilterJNI getNativeFilter() {
        return nativeFilter;
    }

}
