/*
 * Immutable, serializable pair of title and text for a push pop-up; toString prints both, showing
 * "null" for a missing one.
 */
package com.renvozo.pushkit.sdk.info;

import java.io.Serializable;

/**
 * The pop-up a push may carry: its title and text.
 */
public class PopInfo implements Serializable {
    public final String title;
    public final String desc;

    public PopInfo(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "title=" + title + " desc=" + desc;
    }
}
