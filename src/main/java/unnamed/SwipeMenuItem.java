/*
 * A plain holder for one menu button's settings; every field stays 0 until its setter is called,
 * and each getter returns exactly what was last set.
 */
package unnamed;

import android.content.Context;

/** One button of a swipe menu: its width in pixels, icon, background and text colour. */
public class SwipeMenuItem {
    private int width;
    private int icon;
    private int background;
    private int titleColor;

    public SwipeMenuItem(Context context) {
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    /** A colour resource id. */
    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
