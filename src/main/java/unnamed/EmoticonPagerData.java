/*
 * Keeps the pager's groups in order and flattens them into one entry per pager page. Call build()
 * after all groups are added and their page counts are set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoticon pager's groups in order and, after build(), one EffectGroupInfo per pager page.
 */
public class EmoticonPagerData {
    private final List<EmoticonPageConfig> groups = new ArrayList<EmoticonPageConfig>();
    private final List<EffectGroupInfo> pages = new ArrayList<EffectGroupInfo>();

    public void addGroup(EmoticonPageConfig group) {
        groups.add(group);
    }

    public void addItems(EmoticonPageConfig group, List<?> items) {
        group.setItems(items);
    }

    /**
     * Clearing first lets build() run again without doubling pages. Groups added later appear only
     * after the next build(). For example, groups with 2 and 3 pages give 5 pages, and page 3 is
     * group 1, page 0.
     */
    public void build() {
        pages.clear();
        for (int g = 0; g < groups.size(); g++) {
            for (int p = 0; p < groups.get(g).getPageCount(); p++) {
                pages.add(new EffectGroupInfo(groups.get(g), g, p));
            }
        }
    }

    public List<EmoticonPageConfig> getGroups() {
        return groups;
    }

    public EmoticonPageConfig getGroup(int index) {
        return groups.get(index);
    }

    /** The page at pager position index, or null outside the built pages. */
    public EffectGroupInfo getPage(int index) {
        // A negative index or one past the built pages gives null instead of throwing.
        return index >= 0 && index < pages.size() ? pages.get(index) : null;
    }
}
