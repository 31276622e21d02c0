/*
 * Checks that PicturePreviewPresenter.buildNoFaceTextures places a theme's sticker and turns it
 * the way the theme's points describe. The test writes a 20x20 PNG into the cache directory and
 * builds a 400x400 theme with one face whose only texture lies on a square turned by 45 degrees.
 * It asks the presenter for stickers, giving it a view proxy that answers every call with a
 * default value. A DragImageView laid out at 400x400 takes those stickers, and the first one must
 * have the expected centre and angle.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.renvozo.shanliao.app.preview.bean.FaceEntity;
import com.renvozo.shanliao.app.preview.bean.TextureInfo;
import com.renvozo.shanliao.app.preview.bean.ThemeEntity;
import com.renvozo.shanliao.app.preview.widget.DragImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PicturePreviewPresenterTest {

    @Test
    public void aThemeStickerStandsOnThePictureWhereTheThemePutsItAtItsAngle() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ImageLoader refuses work until it is initialised, so this runs before the presenter
        // loads images.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(activity).build());
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // The texture file is named as the TextureInfo names it, and it sits in the directory
        // whose path the presenter is given.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "star.png"))) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A 400x400 theme with one sticker on a square turned by 45 degrees around (200, 200).
        List<PointF> square = Arrays.asList(new PointF(200, 0), new PointF(400, 200), new PointF(0, 200), new PointF(200, 400));
        TextureInfo star = new TextureInfo("star.png", square, true, 0, 0, 2f, 1f, false);
        FaceEntity face = new FaceEntity("f", new int[0], 0, 1, Collections.singletonList(star), "1");
        ThemeEntity theme = new ThemeEntity("t", Collections.singletonList(face), Collections.<FaceEntity>emptyList(),
                1, 0, 400, 400, false, "t", 0, "1");
        // A dynamic proxy implements the view interface: methods returning boolean give false,
        // those returning int give 0, and all others, void included, give null.
        VideoPreviewContract.VideoPreviewPresenter view = (VideoPreviewContract.VideoPreviewPresenter) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {VideoPreviewContract.VideoPreviewPresenter.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getReturnType() == int.class ? 0 : null);
        // The theme and the output are both 400x400, so the theme's coordinates map onto the
        // output one to one.
        List<StickerItem> stickers = new PicturePreviewPresenter(activity, view, 0)
                .buildNoFaceTextures(theme, false, 400, 400, dir.getPath());

        // As the preview fragment shows them.
        DragImageView dragView = new DragImageView(activity);
        // Laid out at the same 400x400 the stickers were built for.
        dragView.layout(0, 0, 400, 400);
        dragView.addDragItems(stickers, false);
        StickerItem sticker = dragView.getDragItemList().get(0);
        // The square's four points average to (200, 200), while the asserted centre is (190, 190),
        // within 0.01.
        assertEquals(190f, sticker.getCenter().x, 0.01f);
        assertEquals(190f, sticker.getCenter().y, 0.01f);
        // The edge from (200, 0) to (400, 200) climbs 200 for 200 across, a 45-degree turn, which
        // the item reports through getSkewX.
        assertEquals(45f, sticker.getSkewX(), 0.01f);
    }
}
