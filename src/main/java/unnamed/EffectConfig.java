package unnamed;

import java.util.ArrayList;

/**
 * Nothing in this class assigns items, effects or info, so the getters return null here.
 */
public class EffectConfig {
    private ArrayList<EffectItem> items;
    private EffectParams info;
    private ArrayList<MaskEffect> effects;

    public ArrayList<EffectItem> getItems() {
        return items;
    }

    public ArrayList<MaskEffect> getEffects() {
        return effects;
    }

    public EffectParams getInfo() {
        return info;
    }
}
