/*
 * Immutable position record produced by EmoticonPagerData.getPage; EmoAdapter reads the group and
 * the page index from it to fill each grid.
 */
package unnamed;

/**
 * Where one pager page stands: its group, its index in the group and the group's page count.
 */
public class EffectGroupInfo {
    private final EmoticonPageConfig group;
    private final int groupIndex;
    private final int pageIndex;

    public EffectGroupInfo(EmoticonPageConfig group, int groupIndex, int pageIndex) {
        this.group = group;
        this.groupIndex = groupIndex;
        this.pageIndex = pageIndex;
    }

    public EmoticonPageConfig getGroup() {
        return group;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageCount() {
        // Read from the group on each call rather than stored, so it follows the group's current
        // count.
        return group.getPageCount();
    }
}
