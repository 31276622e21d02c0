/*
 * Checks that an ExtraKeyImageLoadingListener is handed, on completion, the extra key map that was
 * set on DisplayImageOptions. A PNG written to the cache dir is loaded into a NonViewAware target,
 * so no real view is needed. The test polls the main looper while the background load finishes,
 * and the loader singleton is destroyed after each test.
 */
package com.nostra13.universalimageloader.core.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExtraKeyImageLoadingListenerTest {

    /**
     * Records what onLoadingCompleteWithExtraKey hands over. Both fields stay null until that
     * callback runs, which is how the test detects completion.
     */
    static class Recorder extends ExtraKeyImageLoadingListener {
        BaseBitmapDrawable image;
        Map extras;

        @Override
        public void onLoadingCompleteWithExtraKey(String uri, View view, BaseBitmapDrawable loaded, Map extraKeyMap) {
            image = loaded;
            extras = extraKeyMap;
        }
    }

    @After
    public void tearDown() {
        ImageLoader.getInstance().destroy();
    }

    /** The avatar loader's piece loads: the extras map given with the options comes back with the image. */
    @Test
    public void finishedLoadHandsBackTheOptionsExtras() throws Exception {
        ImageLoader loader = ImageLoader.getInstance();
        loader.init(new ImageLoaderConfiguration.Builder(RuntimeEnvironment.getApplication()).build());
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "piece.png");
        try (FileOutputStream os = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        String uri = ImageDownloader.Scheme.FILE.wrap(png.getAbsolutePath());
        Map<String, Long> extras = Collections.singletonMap("piece", 3L);
        DisplayImageOptions options = new DisplayImageOptions.Builder().extraKeyMap(extras).build();

        Recorder recorder = new Recorder();
        // A NonViewAware of the bitmap's own 4×4 size stands in for a view.
        loader.displayImage(uri, new NonViewAware(new ImageSize(4, 4), ViewScaleType.CROP), options, recorder);
        // Polls for up to about two seconds and stops as soon as the image arrives.
        for (int i = 0; i < 200 && recorder.image == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(recorder.image);
        // This compares by equality, not identity, so a copy of the map would also pass.
        assertEquals(extras, recorder.extras);

        // Without extras in the options the plain callbacks alone are used.
        Recorder plain = new Recorder();
        // Null options mean no extras are set anywhere, so the extras callback must not deliver a
        // map.
        loader.displayImage(uri, new NonViewAware(new ImageSize(4, 4), ViewScaleType.CROP), null, plain);
        // The wait is fixed because, when extras stay null, there is no field to poll for.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(plain.extras);
    }
}
