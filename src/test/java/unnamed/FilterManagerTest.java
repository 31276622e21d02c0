/*
 * Covers the order in which filters are chosen. FilterManager's list is treated as a ring stepped
 * with previous and next, and it also makes a random pick. FilterPresenter steps on from an entry
 * tapped in FilterManager2's list. The presenter test builds its two collaborators as
 * java.lang.reflect.Proxy instances: calls to applyTheme are recorded, and every other call does
 * nothing and returns null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterManagerTest {

    @Test
    public void swipingThroughFiltersWrapsAroundTheList() {
        FilterManager filters = new FilterManager(RuntimeEnvironment.getApplication());
        int count = filters.getItems().size();

        // Stepping back from index 0 wraps to the last entry, count - 1, whose filter id is 462.
        filters.previous();
        assertEquals(count - 1, filters.getCurrentIndex());
        assertEquals(462, filters.getCurrentFilterId());
        assertTrue(filters.hasSelectedFilter());

        // Next from the last entry wraps to index 0, which counts as no filter selected; one more
        // next returns the entry with id 477.
        filters.next();
        assertEquals(0, filters.getCurrentIndex());
        assertFalse(filters.hasSelectedFilter());
        assertEquals(477, ((ThemeItem) filters.next()).getId());
    }

    @Test
    public void randomFilterIsNeverTheOriginalNorBlackAndWhite() {
        FilterManager filters = new FilterManager(RuntimeEnvironment.getApplication());
        // Fifty draws check that a pick is never the id equal to FilterManager.lastIndex or 462,
        // and that the pick becomes the current item.
        for (int i = 0; i < 50; i++) {
            ThemeItem picked = filters.randomFilter();
            assertNotEquals(FilterManager.lastIndex, picked.getId());
            assertNotEquals(462, picked.getId());
            assertSame(picked, filters.getItems().get(filters.getCurrentIndex()));
        }
    }

    @Test
    public void aSwipeAfterATappedVideoFilterStepsOnFromTheTappedOne() {
        FilterManager2 filters = new FilterManager2(RuntimeEnvironment.getApplication());
        final List<ThemeItem> applied = new ArrayList<ThemeItem>();
        FilterContract.FilterPresenterBase preview = (FilterContract.FilterPresenterBase) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {FilterContract.FilterPresenterBase.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("applyTheme")) {
                        applied.add((ThemeItem) args[0]);
                    }
                    return null;
                });
        ThemeListContract.ThemeListPresenter list = (ThemeListContract.ThemeListPresenter) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {ThemeListContract.ThemeListPresenter.class},
                (proxy, method, args) -> null);
        FilterPresenter presenter = new FilterPresenter(list, preview, filters);

        // Tapping index 3 applies that item first, so the swipe's theme is the second one
        // recorded, applied.get(1), and it must be id 568.
        presenter.onThemeSelected((ThemeItem) filters.getFilters().get(3), 3, false);
        presenter.nextFilter();
        assertEquals(568, applied.get(1).getId());
    }
}
