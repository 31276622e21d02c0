/*
 * Carries the settings of one capture request, read through getters: output width and height,
 * encoding quality, photo or video capture mode, and a FilterStateFlags target.
 */
package unnamed;

import java.util.ArrayList;

public class EffectRequest {
    public enum CaptureMode {
        MT_TAKE_PHOTO,
        MT_TAKE_VIDEO
    };

    private int width = 0;                      // 宽
    private int height = 0;                     // 高
    private float quality = 0.8F;               // 质量
    private EffectConfig effectGroup = null;    // 滤镜组
    private CaptureMode captureMode = CaptureMode.MT_TAKE_PHOTO;

    private FilterStateFlags target;
    private ArrayList<Object> extras = null;
    private int effectId = 0;
    private int filterIndex = 0;
    private float intensity = 1.0F;

    public int getEffectId() {
        return effectId;
    }

    public int getFilterIndex() {
        return filterIndex;
    }

    public float getIntensity() {
        return intensity;
    }

    public EffectConfig getEffectGroup() {
        return effectGroup;
    }
    public FilterStateFlags getTarget() {
        return target;
    }
    public CaptureMode getMode() { return captureMode; }
    public int getWidth() {
        return width;
    }
    public int getHeight() {
        return height;
    }
    public float getQuality() {
        return quality;
    }

    /**
     * The constructor is the only way to set values, and it sets only size, target, mode and
     * quality. effectGroup stays null, effectId and filterIndex stay 0, intensity stays 1.0 and
     * extras stays null, while the quality argument always replaces the 0.8 default.
     */
    public EffectRequest(int sw, int sh, FilterStateFlags target, CaptureMode mode, float quality) {
        this.width = sw;
        this.height = sh;
        this.target = target;
        this.captureMode = mode;
        this.quality = quality;
    }
};
