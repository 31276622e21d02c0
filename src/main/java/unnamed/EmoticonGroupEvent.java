/*
 * Immutable bus payload: the type says what the receiver should do, and groupIndex says which
 * group; both are set once and read through getters.
 */
package unnamed;

/**
 * Bus event asking the emoticon panel to select a group; type 1 also saves the group index.
 */
public class EmoticonGroupEvent {
    private final int type;
    private final int groupIndex;

    public EmoticonGroupEvent(int type, int groupIndex) {
        this.type = type;
        this.groupIndex = groupIndex;
    }

    public int getType() {
        return type;
    }

    public int getGroupIndex() {
        return groupIndex;
    }
}
