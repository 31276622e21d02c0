/*
 * Maps a descendant view's bounds into an ancestor's coordinates. The static initializer picks one
 * mapper by API level, and toAncestorRect fills the rect with the descendant's size before
 * mapping.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * 转换方法辅助类
 */
public class RectOffsetHelper {
    private static RectMapper mapper;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mapper = new HoneycombRectMapper();
        } else {
            mapper = new LegacyRectMapper();
        }
    }

    static void mapRect(ViewGroup ancestor, View descendant, Rect rect) {
        mapper.mapRect(ancestor, descendant, rect);
    }

    /**
     * @see ViewGroup#offsetDescendantRectToMyCoords(View, Rect)
     */
    public static void toAncestorRect(ViewGroup ancestor, View descendant, Rect rect) {
        // Starting from (0,0) gives local bounds: an unscrolled 100x40 view whose top-left is at
        // (20,300) in the ancestor ends as (20,300,120,340).
        rect.set(0, 0, descendant.getWidth(), descendant.getHeight());
        mapRect(ancestor, descendant, rect);
    }

    static interface RectMapper {
        void mapRect(ViewGroup ancestor, View descendant, Rect rect);
    }

    static class HoneycombRectMapper implements RectMapper {
        private HoneycombRectMapper() {
        }

        @Override
        public void mapRect(ViewGroup ancestor, View descendant, Rect rect) {
            android.support.design.widget.DescendantOffsetUtils.offsetDescendantRect(ancestor, descendant, rect);
        }
    }

    static class LegacyRectMapper implements RectMapper {
        private LegacyRectMapper() {
        }

        @Override
        public void mapRect(ViewGroup ancestor, View descendant, Rect rect) {
            ancestor.offsetDescendantRectToMyCoords(descendant, rect);
            // offsetDescendantRectToMyCoords also subtracts the descendant's own scroll, so adding
            // it back ties the rect to the view's frame: with scrollY 50 the rect would otherwise
            // sit 50 px higher.
            rect.offset(descendant.getScrollX(), descendant.getScrollY());
        }
    }
}
