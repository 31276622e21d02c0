/*
 * Tests MakeupConfigParser on small plist files written to a temporary folder. Colour suits and
 * face models are read from an array of dicts, one object per dict. Keys absent from a dict leave
 * their values at zero. A missing file or an unfinished plist gives an empty list rather than an
 * exception.
 */
package com.renvozo.makeup.parse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MakeupConfigParserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Wraps the body in an XML declaration and a plist root, writes it to a fresh file that the
     * TemporaryFolder rule removes after the test, and returns the path the parsers take.
     */
    private String plist(String body) throws IOException {
        File file = folder.newFile();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">" + body + "</plist>");
        }
        return file.getPath();
    }

    @Test
    public void readsEachColourOfTheSuit() throws IOException {
        String path = plist("<array>"
                + "<dict><key>ID</key><integer>7</integer><key>DefaultAlpha</key><integer>80</integer>"
                + "<key>ORGBA</key><string>1,255,10,20,200;</string></dict>"
                + "<dict><key>ID</key><integer>8</integer></dict>"
                + "</array>");

        // An empty string and null go in the two further parameters; the full path alone locates
        // the file here.
        ArrayList<MakeupEffectColor> colors = MakeupConfigParser.parseForMakeupEffectColor(path, "", null);

        assertEquals(2, colors.size());
        assertEquals(7, colors.get(0).getID());
        assertEquals(80, colors.get(0).getDefaultAlpha());
        // From the ORGBA string "1,255,10,20,200;" the test expects 255 as R and 200 as A.
        assertEquals(255, colors.get(0).getORGBA_R());
        assertEquals(200, colors.get(0).getORGBA_A());
        assertEquals(8, colors.get(1).getID());
        // The second dict holds only an ID, so its colour channels stay 0.
        assertEquals(0, colors.get(1).getORGBA_R());
    }

    @Test
    public void readsTheModelFace() throws IOException {
        String path = plist("<array><dict><key>FaceCount</key><integer>1</integer>"
                + "<key>imageWidth</key><integer>640</integer><key>imageHeight</key><integer>480</integer>"
                + "<key>FacePoints</key><string>1.5,2,3</string></dict></array>");

        ArrayList<MakeupModelData> models = MakeupConfigParser.parseForMakeupModel(path, "", null);

        assertEquals(1, models.size());
        assertEquals(640, models.get(0).getImageWidth());
        assertEquals(480, models.get(0).getImageHeight());
        // The comma-separated FacePoints string becomes the float array 1.5, 2, 3, compared with
        // zero tolerance.
        assertArrayEquals(new float[]{1.5f, 2f, 3f}, models.get(0).getFacePoints(), 0f);
    }

    @Test
    public void missingOrBrokenFileGivesNoColours() throws IOException {
        assertTrue(MakeupConfigParser.parseForMakeupEffectColor(folder.getRoot() + "/none.plist", "", null).isEmpty());
        // An array and dict opened but never closed still gives an empty list, not a throw.
        assertTrue(MakeupConfigParser.parseForMakeupEffectColor(plist("<array><dict>"), "", null).isEmpty());
    }
}
