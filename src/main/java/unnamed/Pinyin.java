/*
 * Holds only a nested, empty Serializable element type; Pinyin itself has no fields.
 */
package unnamed;

import java.io.Serializable;

/**
 * Pinyin spelling of a name, kept with a contact so that it travels through a Parcel.
 */
public final class Pinyin {

    public static class PinyinElement implements Serializable {
    }
}
