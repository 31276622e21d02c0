/*
 * Holds three flags set at construction. There are no setters, so a change means building a new
 * instance, and a filter chain reads the flags to decide which optional stages run.
 */
package unnamed;

/**
 * Which optional stages of the filter chain run: skin smoothing, body shaping and the dream
 * particles.
 */
public class FilterState {
    private boolean skinEnabled;
    private boolean bodyEnabled;
    private boolean dreamEnabled;

    public FilterState(boolean skinEnabled, boolean bodyEnabled, boolean dreamEnabled) {
        this.skinEnabled = skinEnabled;
        this.bodyEnabled = bodyEnabled;
        this.dreamEnabled = dreamEnabled;
    }

    public boolean isSkinEnabled() {
        return skinEnabled;
    }

    public boolean isBodyEnabled() {
        return bodyEnabled;
    }

    public boolean isDreamEnabled() {
        return dreamEnabled;
    }
}
