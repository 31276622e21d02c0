/*
 * Holds one effect entry's label, icon path, tag and item name lists, intensity and priority
 * behind getters; no method here changes them after construction.
 */
package unnamed;

import java.util.ArrayList;

public class EffectItem {
    private String key = null;
    private String label = null;
    private String iconPath = null;
    private ArrayList<String> tags = new ArrayList<String>();
    private ArrayList<String> items = new ArrayList<String>();
    private int index = 0;
    private int priority = 0;

    private float intensity = 1.0f;
    private int start = 0;
    private int end = 0;


    public String getLabel() {
        return label;
    }

    public String getIconPath() {
        return iconPath;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public float getIntensity() {
        return intensity;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public int getPriority() { return priority; }

    /**
     * Sets key to an empty string; intensity starts at 1.0, and the lists start empty rather than
     * null.
     */
    public EffectItem() {
        key = "";
    }
};
