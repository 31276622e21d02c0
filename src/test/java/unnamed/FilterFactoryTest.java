/*
 * Checks that FilterFactory.createFilters maps a numeric filter id to a list of filters, comparing
 * each filter by its exact class.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterFactoryTest {

    @Test
    public void filterIdsMapToTheirFilterChains() {
        Context context = RuntimeEnvironment.getApplication();

        // Id 118 gives a single BlendStyle1Filter.
        List<GlImageFilter> overlay = FilterFactory.createFilters(context, 118);
        assertEquals(1, overlay.size());
        assertSame(BlendStyle1Filter.class, overlay.get(0).getClass());

        // Id 230 reuses the comic filter of id 155.
        assertSame(ManHuaFilter.class, FilterFactory.createFilters(context, 230).get(0).getClass());

        // An unknown id gives a single plain GlImageFilter, not an empty list or an exception.
        List<GlImageFilter> unknown = FilterFactory.createFilters(context, 9999);
        assertEquals(1, unknown.size());
        // assertSame on classes demands the exact base class, not any subclass of it.
        assertSame(GlImageFilter.class, unknown.get(0).getClass());
    }
}
