/*
 * Checks that, for a logged-in user, the mask fetch and the sticker category and topic loads hand
 * back the lists the served catalog holds. The callbacks of both asynchronous loads append to one
 * shared list. The test polls until enough entries arrive, then picks each list out by the type of
 * its first element. The category ids found in the first round feed a second load that fills the
 * categories with their topics, and that load reuses the cleared list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.emoticon.activity.EmotionActivityTest;
import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureCategoryEntity;
import com.renvozo.shanliao.app.videocall.data.db.entity.MaskEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** The video call's mask list and the camera's sticker categories and topics are the server's catalog. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StartRunner.Services.class)
public class MaskStickerListsTest {
    /**
     * Callbacks may add from other threads, hence the synchronized wrapper. Entries are lists, the
     * "empty" marker or an error message, so the order in which they arrive does not matter.
     */
    private final List<Object> loaded = Collections.synchronizedList(new ArrayList<>());

    @Test
    public void theMaskListAndTheStickerCategoriesAndTopicsComeFromTheCatalog() throws Exception {
        // Must run first, because the user id and access token read below are taken from
        // UserManager after login.
        EmotionActivityTest.logIn();
        // The video call and the camera's picture screen open the user's mask and sticker databases before they ask.
        MaskDbManager.getInstance().open(RuntimeEnvironment.getApplication(), UserManager.getInstance().getUserId());
        TextureThemeDbManager.getInstance().open(RuntimeEnvironment.getApplication(), UserManager.getInstance().getUserId());
        // Each outcome of the mask fetch adds exactly one entry, which the wait below counts on;
        // the map callback adds nothing.
        new UserMaskManager(RuntimeEnvironment.getApplication(), UserManager.getInstance().getAccessToken(), 0)
                .fetchMasks(0, new MaskDataCallback() {
                    @Override public void onMaskMapLoaded(Map<Integer, MaskEntity> map) { }
                    @Override public void onMasksLoaded(List<MaskEntity> list) { loaded.add(list); }
                    @Override public void onEmpty() { loaded.add("empty"); }
                });
        ThemeRepositoryImpl.getInstance().loadCategories(UserManager.getInstance().getAccessToken(),
                new TextureThemeDataSource.SimpleCallback<TextureCategoryEntity>() {
                    @Override public void onLoaded(List<TextureCategoryEntity> data) { loaded.add(data); }
                });
        // Waits at most 50 rounds of 200 ms, about ten seconds, for one entry from each load. If
        // time runs out, the findFirst().get() below throws NoSuchElementException instead of
        // failing an assertion.
        for (int i = 0; i < 50 && loaded.size() < 2; i++) {
            StartRunner.waitFor(200);
        }
        // The mask list is the first non-empty list whose first element is a MaskEntity, so the
        // "empty" marker and the category list are both skipped.
        @SuppressWarnings("unchecked")
        List<MaskEntity> masks = (List<MaskEntity>) loaded.stream().filter(o -> o instanceof List && !((List<?>) o).isEmpty()
                && ((List<?>) o).get(0) instanceof MaskEntity).findFirst().get();
        // The catalog's first mask has this name, there are three masks, and the mask URL names a
        // zip archive; the URL is the failure message.
        assertEquals("Red circle", masks.get(0).getName());
        assertEquals(3, masks.size());
        assertTrue(masks.get(0).getUrl(), masks.get(0).getUrl().endsWith(".zip"));

        @SuppressWarnings("unchecked")
        List<TextureCategoryEntity> categories = (List<TextureCategoryEntity>) loaded.stream().filter(o -> o instanceof List
                && !((List<?>) o).isEmpty() && ((List<?>) o).get(0) instanceof TextureCategoryEntity).findFirst().get();
        assertEquals("Shapes", categories.get(0).getName());
        // Ids are collected in category order and passed together with the categories themselves,
        // so the topic load can fill those same objects.
        List<Long> ids = new ArrayList<>();
        for (TextureCategoryEntity category : categories) {
            ids.add(category.getCategoryId());
        }
        // The topics of both categories, two each, fill the categories the camera lists.
        loaded.clear();
        // After the clear above, the only entry can be this load's reply: either the filled list
        // or an error message. The trailing lambda is a second callback that is given nothing to
        // do.
        ThemeRepositoryImpl.getInstance().loadThemes(UserManager.getInstance().getAccessToken(), ids, categories,
                new TextureThemeDataSource.SimpleCallback<TextureCategoryEntity>() {
                    @Override public void onLoaded(List<TextureCategoryEntity> data) { loaded.add(data); }
                    @Override public void onError(String message) { loaded.add(message); }
                }, data -> { });
        // Waits for one entry. If it is an error string, the cast below fails with
        // ClassCastException.
        for (int i = 0; i < 50 && loaded.isEmpty(); i++) {
            StartRunner.waitFor(200);
        }
        @SuppressWarnings("unchecked")
        List<TextureCategoryEntity> filled = (List<TextureCategoryEntity>) loaded.get(0);
        // The first category gets two topics, and the second category's first topic is named "Gray
        // diamond".
        assertEquals(2, filled.get(0).getThemes().size());
        assertEquals("Gray diamond", filled.get(1).getThemes().get(0).getName());
    }
}
