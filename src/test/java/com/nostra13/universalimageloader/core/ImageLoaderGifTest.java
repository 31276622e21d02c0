/*
 * Robolectric tests for the image loader's GIF decoding and its file loading. Tiny GIFs are built
 * byte by byte in memory, parsed with GifHeaderParser and stepped through GifDecoder one frame at
 * a time. Other tests write files to the app's cache dir and load them through the ImageLoader
 * singleton, either synchronously or by displaying into a view while polling the main looper until
 * the background work posts back. Every test that uses the singleton initialises it itself, and
 * tearDown destroys it, so no configuration or cache carries over between tests.
 */
package com.nostra13.universalimageloader.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.decode.GifAnim;
import com.nostra13.universalimageloader.core.decode.GifDecoder;
import com.nostra13.universalimageloader.core.decode.GifHeader;
import com.nostra13.universalimageloader.core.decode.GifHeaderParser;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.provider.CustomBitmapProviderPool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderGifTest {
    /**
     * Opaque ARGB values, compared directly against what Bitmap.getPixel returns.
     */
    private static final int RED = 0xFFFF0000;
    private static final int BLUE = 0xFF0000FF;

    @After
    public void tearDown() {
        // Runs after every test, including those that never touched the loader.
        ImageLoader.getInstance().destroy();
    }

    /** A 2x2 GIF of two frames: all red, then a blue left column over the red. */
    static byte[] twoFrameGif() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, 'G', 'I', 'F', '8', '9', 'a', 2, 0, 2, 0, 0x80, 0, 0);
        write(out, 0xFF, 0, 0, 0, 0, 0xFF);
        frame(out, new int[]{0, 0, 0, 0}, false);
        // The second frame's transparency flag lets its index-0 pixels show the first frame
        // through.
        frame(out, new int[]{1, 0, 1, 0}, true);
        write(out, 0x3B);
        return out.toByteArray();
    }

    /** One frame with a 30 ms delay; index 0 is transparent when asked, so the frame below shows. */
    private static void frame(ByteArrayOutputStream out, int[] pixels, boolean transparent) {
        write(out, 0x21, 0xF9, 4, (1 << 2) | (transparent ? 1 : 0), 3, 0, 0, 0);
        image(out, pixels);
    }

    /** An image descriptor and its pixels, with no graphic control extension before it. */
    private static void image(ByteArrayOutputStream out, int[] pixels) {
        write(out, 0x2C, 0, 0, 0, 0, 2, 0, 2, 0, 0, 2);
        // LZW codes of 3 bits: a clear code (4) before each pixel keeps the code size fixed.
        long bits = 0;
        int n = 0;
        for (int p : pixels) {
            // Each pixel costs six bits: a clear code, then the index. Codes are packed from the
            // least significant bit upward, so the first code sits lowest.
            bits |= 4L << n;
            n += 3;
            bits |= ((long) p) << n;
            n += 3;
        }
        // The end code follows the last pixel. With four pixels, n ends at 4 × 6 + 3 = 27 bits, so
        // size is (27 + 7) / 8 = 4 bytes, all in one sub-block.
        bits |= 5L << n;
        n += 3;
        int size = (n + 7) / 8;
        // The byte count leads the sub-block, and the zero written after the data closes the
        // image's block sequence.
        out.write(size);
        for (int i = 0; i < size; i++) {
            // Shifting by 8 × i takes the bytes from the low end upward, matching the
            // low-bit-first packing above.
            out.write((int) (bits >> (8 * i)) & 0xFF);
        }
        out.write(0);
    }

    private static void write(ByteArrayOutputStream out, int... bytes) {
        for (int b : bytes) {
            out.write(b);
        }
    }

    @Test
    public void decodesGifFramesWithTransparencyAndDelay() {
        // The same parser's rawData feeds the decoder below, so the header and the frame data come
        // from one buffer.
        GifHeaderParser parser = new GifHeaderParser().setData(twoFrameGif());
        GifHeader header = parser.parseHeader();
        assertEquals(GifHeader.STATUS_OK, header.getStatus());
        assertEquals(2, header.getNumFrames());
        assertEquals(2, header.getWidth());

        // Each frame is read by calling advance and then getNextFrame, in that order.
        GifDecoder decoder = new GifDecoder(new CustomBitmapProviderPool(), header, parser.rawData, 1);
        decoder.advance();
        // The delay reported after the first advance is in milliseconds, matching the 30 ms that
        // frame() writes.
        assertEquals(30, decoder.getNextDelay());
        Bitmap first = decoder.getNextFrame();
        assertEquals(RED, first.getPixel(0, 0));
        assertEquals(RED, first.getPixel(1, 1));

        decoder.advance();
        Bitmap second = decoder.getNextFrame();
        assertEquals(BLUE, second.getPixel(0, 0));
        assertEquals(BLUE, second.getPixel(0, 1));
        // Transparent pixels keep the first frame's colour.
        assertEquals(RED, second.getPixel(1, 0));

        // Advancing past the last frame wraps back to index 0, and the frame drawn there is red
        // again.
        decoder.advance();
        assertEquals(0, decoder.getCurrentFrameIndex());
        assertEquals(RED, decoder.getNextFrame().getPixel(0, 0));
    }

    @Test
    public void aFrameWithNoControlExtensionLeavesTheFrameBeforeItAsItWas() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, 'G', 'I', 'F', '8', '9', 'a', 2, 0, 2, 0, 0x80, 0, 0);
        write(out, 0xFF, 0, 0, 0, 0, 0xFF);
        frame(out, new int[]{0, 0, 0, 0}, false);
        image(out, new int[]{1, 1, 1, 1});
        write(out, 0x3B);
        GifHeaderParser parser = new GifHeaderParser().setData(out.toByteArray());
        GifHeader header = parser.parseHeader();
        assertEquals(2, header.getNumFrames());

        GifDecoder decoder = new GifDecoder(new CustomBitmapProviderPool(), header, parser.rawData, 1);
        decoder.advance();
        assertEquals(RED, decoder.getNextFrame().getPixel(0, 0));
        decoder.advance();
        assertEquals(BLUE, decoder.getNextFrame().getPixel(0, 0));
    }

    @Test
    public void rejectsDataThatIsNoGif() {
        // Input without a GIF signature yields a format-error status rather than an exception.
        GifHeader header = new GifHeaderParser().setData("PNG-not-a-gif".getBytes()).parseHeader();
        assertEquals(GifHeader.STATUS_FORMAT_ERROR, header.getStatus());
    }

    @Test
    public void loadsImageFileOnceThenFromMemoryAndFailsForMissingFile() throws Exception {
        ImageLoader loader = ImageLoader.getInstance();
        loader.init(new ImageLoaderConfiguration.Builder(RuntimeEnvironment.getApplication()).build());
        // Memory caching is what lets the second load below return the very same drawable.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();

        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        Bitmap source = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream os = new FileOutputStream(png)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        // FILE.wrap turns the absolute path into a file URI, which the loader then reads from
        // disk.
        String uri = ImageDownloader.Scheme.FILE.wrap(png.getAbsolutePath());
        BaseBitmapDrawable loaded = loader.loadImageSync(uri, null, options);
        assertNotNull(loaded);
        assertEquals(6, loaded.getBitmap().getWidth());
        assertEquals(4, loaded.getBitmap().getHeight());
        // This uses assertSame, not assertEquals: the second call must come from the memory cache
        // rather than from a fresh decode.
        assertSame(loaded, loader.loadImageSync(uri, null, options));

        String missing = ImageDownloader.Scheme.FILE.wrap(new File(png.getParent(), "none.png").getAbsolutePath());
        // A missing file makes loadImageSync return null rather than throw.
        assertNull(loader.loadImageSync(missing, null, options));
    }

    @Test
    public void loadsGifFileAsItsFirstFrame() throws Exception {
        ImageLoader loader = ImageLoader.getInstance();
        loader.init(new ImageLoaderConfiguration.Builder(RuntimeEnvironment.getApplication()).build());
        File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "anim.gif");
        try (FileOutputStream os = new FileOutputStream(gif)) {
            os.write(twoFrameGif());
        }
        // Loaded with no options. Only the 2-pixel width is checked, so the GIF loads here like
        // any still image.
        BaseBitmapDrawable loaded = loader.loadImageSync(ImageDownloader.Scheme.FILE.wrap(gif.getAbsolutePath()));
        assertNotNull(loaded);
        assertEquals(2, loaded.getBitmap().getWidth());
    }

    @Test
    public void aMissingFileShownInAViewFailsOnceWithAnIoError() throws Exception {
        ImageLoader loader = ImageLoader.getInstance();
        loader.init(new ImageLoaderConfiguration.Builder(RuntimeEnvironment.getApplication()).build());
        final List<FailReason.FailType> failures = new ArrayList<>();
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.gif");
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // displayImage works on background threads and reports on the main looper, hence the idle
        // loop below.
        loader.displayImage(ImageDownloader.Scheme.FILE.wrap(missing.getAbsolutePath()), view, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                failures.add(failReason.getType());
            }
        });
        // The loop always runs its full count. Stopping at the first failure would miss a repeated
        // callback, and the list must hold exactly one.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Collections.singletonList(FailReason.FailType.IO_ERROR), failures);
    }

    @Test
    public void displayingAGifInAViewPlaysItsAnimation() throws Exception {
        ImageLoader loader = ImageLoader.getInstance();
        loader.init(new ImageLoaderConfiguration.Builder(RuntimeEnvironment.getApplication()).build());
        File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "play.gif");
        try (FileOutputStream os = new FileOutputStream(gif)) {
            os.write(twoFrameGif());
        }
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        loader.displayImage(ImageDownloader.Scheme.FILE.wrap(gif.getAbsolutePath()), view);

        GifAnim anim = null;
        // Polls for up to 200 × 10 ms until the loader has registered an animation under the
        // view's hash code.
        for (int i = 0; i < 200 && anim == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            anim = loader.getImageAwareHashCodeGifAnimMap().get(view.hashCode());
        }
        assertNotNull(anim);
        // The animation is already playing and the view has a drawable, with no explicit start
        // call.
        assertTrue(anim.isPlaying());
        assertNotNull(view.getDrawable());

        // stop takes effect at once, since isPlaying is checked straight after.
        anim.stop();
        assertTrue(!anim.isPlaying());
    }
}
