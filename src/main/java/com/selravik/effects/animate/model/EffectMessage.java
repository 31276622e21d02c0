/*
 * Pairs an integer effect id with a text string as plain data with getters and setters.
 */
package com.selravik.effects.animate.model;

public class EffectMessage {
    private int effect_id;
    private String text;

    /**
     * Leaves the id at 0 and the text null until the setters run.
     */
    public EffectMessage() {}

    public EffectMessage(int id,String text){
        this.effect_id = id;
        this.text = text;
    }

    public int getEffectId() {
        return effect_id;
    }

    public void setEffectId(int effectId) {
        this.effect_id = effectId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
