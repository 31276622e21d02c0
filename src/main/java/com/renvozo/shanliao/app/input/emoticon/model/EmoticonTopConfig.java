/*
 * Holds the list of EmoticonTopContent groups; the setter stores and the getter returns the same
 * list reference without copying it.
 */
package com.renvozo.shanliao.app.input.emoticon.model;

import com.renvozo.effects.emoticon.model.EmoticonTopContent;

import java.util.List;

public class EmoticonTopConfig {
    private List<EmoticonTopContent> emoticon_groups;

    public void setEmoticonGroups(List<EmoticonTopContent> emoticon_groups) {
        this.emoticon_groups = emoticon_groups;
    }

    public List<EmoticonTopContent> getEmoticonGroups() {
        return emoticon_groups;
    }
}
