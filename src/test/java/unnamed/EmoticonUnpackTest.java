/*
 * Three tests around EmoticonManager and EmoticonDownloadTask, each logging in through
 * EmotionActivityTest first. The first pins the local path built from a download URL, unpacks a
 * handmade zip with ZipUtils and checks what loadEmotionItems resolves. The second writes a zip
 * where the task looks for it, runs the task's success callback and polls the group's download
 * state. The third puts a preloaded list into the manager's emotionItemList field and checks that
 * prepare hands that same list to the listener.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.emoticon.activity.EmotionActivityTest;
import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;
import com.renvozo.shanliao.app.input.emoticon.model.EmoticonSet;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** The rules the emoticon download rests on: where a zip is kept, how it unpacks, which pictures a group finds. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StartRunner.Services.class)
public class EmoticonUnpackTest {

    @Test
    public void aZipUnpacksIntoItsGroupsFolderAndOnlyPicturesThatExistAreFound() throws Exception {
        EmotionActivityTest.logIn();
        String dir = EmoticonManager.getInstance().getEmoticonDir();
        // The local name keeps the URL's last path segment, 7.zip, without the ?v=2 query,
        // appended to the emoticon folder.
        assertEquals(dir + "7.zip", EmoticonDownloadTask.buildLocalPath("http://host/stored/7.zip?v=2"));

        // Group 7 lists items 1 and 2; only item 1's pictures are in the zip.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "7.zip")))) {
            // info.json lists the group's items by id, gid and type; entries under 7/1/ hold item
            // 1's files.
            zip.putNextEntry(new ZipEntry("info.json"));
            zip.write(("{\"emotion_arr\":[{\"id\":1,\"gid\":7,\"type\":\"png\"},{\"id\":2,\"gid\":7,\"type\":\"png\"}]}")
                    .getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("7/1/img.png"));
            // One byte of content is enough, since only the file's existence is checked later.
            zip.write(1);
        }
        // The first unpack succeeds and deletes the zip, so a second call with the same name fails
        // because the file is gone.
        assertTrue(ZipUtils.unzipVersioned(dir, "7.zip", 7));
        assertFalse(new File(dir, "7.zip").exists());
        assertFalse(ZipUtils.unzipVersioned(dir, "7.zip", 7));

        Emotion group = new Emotion();
        group.setId(7);
        ArrayList<EmotionItem> items = EmoticonManager.getInstance().loadEmotionItems(group);
        // Files land in a folder named by unzipVersioned's last argument, 7, under which the zip's
        // own 7/1/img.png path is kept, giving dir/7/7/1/img.png.
        assertEquals(new File(dir, "7/7/1/img.png").getPath(), new File(items.get(0).getLocalUrl()).getPath());
        // No thumbnail was packed, so the thumb path stays null, and so does the picture path of
        // item 2, which has no files.
        assertNull(items.get(0).getLocalThumbUrl());
        assertNull(items.get(1).getLocalUrl());
    }

    @Test
    public void aZipWhoseUrlCarriesAQueryIsUnpackedOnceDownloaded() throws Exception {
        EmotionActivityTest.logIn();
        Emotion group = new Emotion();
        group.setId(8);
        group.setZipUrl("http://host/stored/8.zip?v=2");
        // The zip is written at the path the task itself builds from the URL, so no network is
        // needed.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(EmoticonDownloadTask.buildLocalPath(group.getZipUrl())))) {
            zip.putNextEntry(new ZipEntry("info.json"));
            zip.write("{\"emotion_arr\":[{\"id\":1,\"gid\":8,\"type\":\"png\"}]}".getBytes(StandardCharsets.UTF_8));
        }
        // Calling the callback directly, with null as its second argument, leaves out the
        // download. The poll then allows up to 50 rounds of 200 ms, ten seconds, for the state to
        // become 1.
        new EmoticonDownloadTask(group).callback.onSuccess(group.getZipUrl(), null);
        for (int i = 0; i < 50 && group.getDownloadState() != 1; i++) {
            StartRunner.waitFor(200);
        }
        assertEquals(1, group.getDownloadState());
    }

    @Test
    public void preparingWithItemsAlreadyLoadedHandsTheListenerThoseItems() {
        EmoticonManager manager = EmoticonManager.getInstance();
        ArrayList<ArrayList<EmotionItem>> loaded = new ArrayList<ArrayList<EmotionItem>>();
        loaded.add(new ArrayList<EmotionItem>());
        loaded.get(0).add(new EmotionItem());
        // Setting the field directly makes the manager treat the items as already loaded.
        manager.emotionItemList = loaded;
        final ArrayList<Object> got = new ArrayList<Object>();
        manager.prepare(null, new EmoticonManager.Callback() {
            @Override
            public void onEmoticonSetsLoaded(ArrayList<EmoticonSet> emoticonSets) {
            }

            @Override
            public void onEmotionItemsLoaded(ArrayList<ArrayList<EmotionItem>> emotionItemList) {
                got.add(emotionItemList);
            }
        });
        // got is checked only after the list is cleared, so the listener must already have
        // received the list by then.
        manager.clearEmotionItemList();
        assertEquals(1, got.size());
        // Checked by identity: the listener gets the very list put in the field, not a copy.
        assertSame(loaded, got.get(0));
    }
}
