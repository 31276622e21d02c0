/*
 * Holds a row's menu buttons in the order they were added; getMenuItems hands out that same list,
 * so changes made to it change the menu.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The buttons a swiped list row reveals, in order. */
public class SwipeMenu {
    private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
