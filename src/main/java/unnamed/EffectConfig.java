package unnamed;

import java.util.ArrayList;

/**
 * Nothing in this class assigns items or info, so both getters return null here.
 */
public class EffectConfig {
    private ArrayList<EffectItem> items;
    private EffectParams info;

    public ArrayList<EffectItem> getItems() {
        return items;
    }

    public EffectParams getInfo() {
        return info;
    }
}
