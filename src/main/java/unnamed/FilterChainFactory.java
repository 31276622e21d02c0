/*
 * Assembles the full filter group for an effect request. createFilterChain takes fixed shared
 * filters from the singleton cache: ids 3, 4 and 5, plus 6 for photo capture or 7 otherwise. It
 * adds an optional ColorLutFilter described by the request's effect parameters and the
 * effect-specific list from loadFilterList. It then wraps all of them, with the request's target,
 * in a FilterGroup. loadFilterList prefers a MaskFilterRenderer built from configured shaders;
 * otherwise it uses cached filters for the effect id and pushes the request's intensity into each
 * one.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class FilterChainFactory {

    public static GlImageFilter createFilterChain(Context context, EffectRequest request) {
        // Without a request or a target nothing is built, and the caller receives null.
        if (null == request || null == request.getTarget())
            return null;

        Log.i("kmt", "the effect id =" + request.getEffectId());

        EffectConfig config = request.getEffectGroup();
        EffectFilterCache cacheProvider = EffectFilterCache.ensureRendererNotSet();

        // get(0) takes only the first filter of each list, so the lists for these ids must not be
        // empty.
        GlImageFilter frontBlend = cacheProvider.getFilters(context, 3).get(0);
        GlImageFilter secondFilter = cacheProvider.getFilters(context, 4).get(0);
        GlImageFilter base = null;
        // Photo capture uses base id 6; every other mode uses id 7.
        if (request.getMode() == EffectRequest.CaptureMode.MT_TAKE_PHOTO) {
            base = cacheProvider.getFilters(context, 6).get(0);
        } else {
            base = cacheProvider.getFilters(context, 7).get(0);
        }
        GlImageFilter colorLutBase = cacheProvider.getFilters(context, 5).get(0);
        ValueHolder options = new ValueHolder();
        ColorLutFilter lutSwitch = null;

        String imagePath1 = null;
        String imagePath2 = null;
        // 0.8 is replaced only for mode 0. For any other mode, or with no parameters, both paths
        // stay null and no ColorLutFilter is created.
        float lutIntensity = 0.8f;
        if (null != config) {
            EffectParams params = config.getInfo();
            if (null != params) {
                int mode = params.getMode();
                if (mode == 0) {
                    int option = params.getOptionValue();
                    // Outside mode 0 the group receives a ValueHolder whose value was never set
                    // here.
                    options.setValue(option);

                    imagePath1 = params.getPath1();
                    imagePath2 = params.getPath2();
                    lutIntensity = params.getStrength();
                }
            }
        }
        // One path is enough; the missing one is passed as null.
        if (imagePath1 != null || imagePath2 != null) {
            lutSwitch = new ColorLutFilter(context, imagePath1, imagePath2, lutIntensity);
        }

        List<GlImageFilter> filterList = loadFilterList(context, request);

        return new FilterGroup(filterList,
                secondFilter,
                frontBlend,
                base,
                colorLutBase,
                lutSwitch,
                request.getTarget(),
                options);
    }

    private static List<GlImageFilter> loadFilterList(Context context, EffectRequest request) {
        GlImageFilter filter = null;
        List<GlImageFilter> filters = new LinkedList<GlImageFilter>();
        Log.i("olen", "info: filter id = " + request.getEffectId());
        EffectConfig config = request.getEffectGroup();
        if (null != config) {
            if (null != config.getEffects()) {
                int index = request.getFilterIndex();
                // Reads getEffects().get(index) with no bounds check, so the index must be
                // valid for the list.
                if (null != config.getEffects().get(index).getFragmentShader()
                        && null != config.getEffects().get(index).getVertexShader()) {
                    filter = new MaskFilterRenderer(
                            context,
                            config,
                            index);
                }
            }
        }

        if (null == filter) {
            EffectFilterCache cacheProvider = EffectFilterCache.ensureRendererNotSet();
            // The cached list replaces the empty LinkedList created above.
            filters = cacheProvider.getFilters(context, request.getEffectId());

            for (GlImageFilter glImageFilter : filters) {
                FilterParams params = new FilterParams();
                // When the list comes from the cache, these are the shared filter objects, so the
                // intensity also applies wherever else the same list is in use.
                params.param.value = request.getIntensity();
                glImageFilter.updateFrame(params);
            }
        } else {
            // This branch returns a one-element list that holds only the mask renderer.
            filters.add(filter);
        }

        return filters;
    }
}
