/*
 * Checks FilterChainFactory.createFilterChain, which turns an EffectRequest into one GlImageFilter
 * whose sub-filters run in a fixed order, and which returns null for a null request. Stages are
 * compared by exact class and position, so a reordered or subclassed stage fails the test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterChainFactoryTest {

    @Test
    public void captureRequestsChainTheFixedStagesAroundTheEffectFilter() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(FilterChainFactory.createFilterChain(context, null));

        FilterStateFlags skinOn = new FilterStateFlags(true, false, false, false);
        GlImageFilter photo = FilterChainFactory.createFilterChain(context,
                new EffectRequest(0, 0, skinOn, EffectRequest.CaptureMode.MT_TAKE_PHOTO, 1.0f));
        // input, head, extra, body (photo), skin, the request's effect filter, output
        assertEquals(Arrays.<Class<?>>asList(GlImageFilter.class, LocalFilter3.class, LocalFilter4.class,
                LocalFilter6.class, SkinFilter.class, GlImageFilter.class, GlImageFilter.class),
                classesOf(photo.getSubFilters()));

        GlImageFilter video = FilterChainFactory.createFilterChain(context,
                new EffectRequest(0, 0, skinOn, EffectRequest.CaptureMode.MT_TAKE_VIDEO, 1.0f));
        // In video mode the body stage at index 3 is LocalFilter7 instead of the photo mode's
        // LocalFilter6.
        assertEquals(LocalFilter7.class, video.getSubFilters().get(3).getClass());
    }

    /**
     * Maps each filter to its runtime class, keeping order, so whole chains can be compared as
     * lists.
     */
    private static List<Class<?>> classesOf(List<GlImageFilter> filters) {
        List<Class<?>> classes = new ArrayList<>();
        for (GlImageFilter filter : filters) {
            classes.add(filter.getClass());
        }
        return classes;
    }
}
