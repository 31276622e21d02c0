/*
 * Ties one ImageLoader to the fragment's lifecycle: it is created in onCreate, stopped in onPause
 * while shouldStopOnPause is true (the default), and destroyed in onDestroy only when
 * shouldDestroyImageLoader says so.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base fragment that creates its image loader in onCreate, stops it on pause and destroys it on
 * destroy when subclasses ask.
 */
public abstract class BaseImageFragment2 extends Fragment {

    protected ImageLoader imageLoader;

    public abstract ImageLoader createImageLoader();

    /**
     * Returning false leaves the loader running after onDestroy.
     */
    public abstract boolean shouldDestroyImageLoader();

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        imageLoader = createImageLoader();

        // A null loader is only logged; subclasses calling getImageLoader must cope with null.
        if (imageLoader == null) {
            Logger3.error(getClass().getSimpleName(), "mImageLoader === null");
        }
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A loader kept by returning false is left to whoever else holds it.
        if (shouldDestroyImageLoader() && imageLoader != null) {
            imageLoader.destroy();
        }
    }

    public boolean shouldStopOnPause() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null-checked because onCreate only logs a null loader.
        if (imageLoader != null && shouldStopOnPause()) {
            imageLoader.stop();
        }
    }
}
