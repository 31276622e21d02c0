/*
 * Builds a ResourceLoader on a ValueAnimatorWrapper for Android API 12 (Honeycomb MR1) and newer,
 * and on a LegacyBridge for older versions.
 */
package unnamed;

import android.os.Build;

final class SdkAwareProviderFactory implements ResourceLoader.ViewHelperFactory {
    @Override
    public ResourceLoader create() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return new ResourceLoader(new ValueAnimatorWrapper());
        }

        return new ResourceLoader(new LegacyBridge());
    }
}
