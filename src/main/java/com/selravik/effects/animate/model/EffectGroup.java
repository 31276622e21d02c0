package com.selravik.effects.animate.model;

import java.util.List;

/**
 * A named group of text effects; the effects board shows one tab per group and pages its effects.
 */
public class EffectGroup {

    private String description;
    private List<Effect> effectList;

    public EffectGroup() {
    }

    public EffectGroup(String description, List<Effect> effectList) {
        this.description = description;
        this.effectList = effectList;
    }

    public String getDescription() {
        return description;
    }

    public List<Effect> getEffectList() {
        return effectList;
    }
}
