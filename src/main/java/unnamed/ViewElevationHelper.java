/*
 * Chooses one elevation strategy per process from the running SDK level and routes applyElevation
 * to it. getHelper hands out ResourceLoader objects from the shared PROVIDER factory.
 */
package unnamed;

import android.os.Build;
import android.view.View;

/**
 * Dispatches view handling by SDK version (a no-op below API 21) and
 * provides a ResourceLoader.
 */
public class ViewElevationHelper {

    /**
     * Assigned once in the static block below, so every applyElevation call uses the same
     * strategy.
     */
    private static ElevationImpl impl;

    static interface ElevationImpl {
        void applyElevation(View view);
    }

    static class BaseImpl implements ElevationImpl {

        private BaseImpl() {
        }

        @Override
        public void applyElevation(View view) {
        }

    }

    static class LollipopImpl implements ElevationImpl {

        private LollipopImpl() {
        }

        @Override
        public void applyElevation(View view) {
            ViewOutlineHelper.setOutlineBounds(view);
        }

    }

    static {
        // On API 21 and above, views get their outline bounds set through ViewOutlineHelper; older
        // versions do nothing.
        if (Build.VERSION.SDK_INT >= 21) {
            impl = new LollipopImpl();
        } else {
            impl = new BaseImpl();
        }
    }

    static final ResourceLoader.ViewHelperFactory PROVIDER = new SdkAwareProviderFactory();

    public static void applyElevation(View view) {
        impl.applyElevation(view);
    }

    /**
     * Returns whatever the shared factory creates, calling create on every call.
     */
    public static ResourceLoader getHelper() {
        return PROVIDER.create();
    }

}
