/*
 * Holds the list of EmoticonTopContent groups in emoticon_groups, with one setter and one getter.
 */
package com.renvozo.effects.emoticon.model;

import java.util.List;

/**
 * 得到所有的表情组
 */

public class EmoticonTopConfig {

    private List<EmoticonTopContent> emoticon_groups;

    public void setEmoticonGroups(List<EmoticonTopContent> emoticon_groups) {
        this.emoticon_groups = emoticon_groups;
    }

    public List<EmoticonTopContent> getEmoticonGroups() {
        return emoticon_groups;
    }
}
