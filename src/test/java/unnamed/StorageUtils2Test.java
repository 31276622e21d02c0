/*
 * Checks, under Robolectric, how StorageUtils2 picks an app folder. With external storage mounted
 * and plenty of free blocks, getDirectory returns a path ending in the name plus a separator, and
 * that directory exists. With only a few free blocks it throws NotEnoughSpaceException. With
 * storage removed it throws SDCardStateException, yet getDefaultDirectory still yields an existing
 * directory. setUp hands StorageUtils2 the test application before every test.
 */
package unnamed;

import android.app.Application;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Environment;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/** App folders: on external storage when it is mounted, else the caller falls back inside. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageUtils2Test {

    @Before
    public void setUp() {
        // Runs before each test, so every call below sees the Robolectric application as its
        // context.
        StorageUtils2.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void folderIsMadeUnderExternalStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers block count, free blocks and available blocks of 100000 each for the app's
        // external files folder, so the space check has room to pass.
        ShadowStatFs.registerStats(externalRoot(), 100000, 100000, 100000);

        String dir = StorageUtils2.getDirectory("chat");

        assertTrue(dir.endsWith("chat" + File.separator));
        assertTrue(new File(dir).isDirectory());
    }

    @Test(expected = NotEnoughSpaceException.class)
    public void nearlyFullStorageThrows() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Same 100000 blocks but only 10 free and 10 available, which getDirectory must treat as
        // too little.
        ShadowStatFs.registerStats(externalRoot(), 100000, 10, 10);

        StorageUtils2.getDirectory("chat");
    }

    /**
     * The app's external files folder, the path the StatFs figures above are registered for.
     */
    private static File externalRoot() {
        return RuntimeEnvironment.getApplication().getExternalFilesDir(null);
    }

    @Test
    public void unmountedStorageThrowsAndFallbackStaysUsable() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        try {
            StorageUtils2.getDirectory("chat");
            fail("expected SDCardStateException");
        } catch (SDCardStateException expected) {
            // callers show a toast and use the default folder
        }
        // Checked after the exception: the default folder still exists as a directory.
        assertTrue(new File(StorageUtils2.getDefaultDirectory()).isDirectory());
    }
}
