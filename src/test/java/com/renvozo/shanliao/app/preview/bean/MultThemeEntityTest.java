/*
 * Checks how a multi theme picks one of its sub themes and builds a ThemeEntity from it. The sub
 * themes are set up so the outcome is fixed whatever the draw. In the first test one float value
 * is 0f and the other 1f, and the pick always lands on the second. In the second test the only
 * value is 0f, and getTheme gives null.
 */
package com.renvozo.shanliao.app.preview.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class MultThemeEntityTest {

    private static FaceEntity face(String id, int weight) {
        // Builds a minimal face in which only the id and the weight vary; the texture list is
        // empty.
        return new FaceEntity("suit" + id, new int[] {1, 2}, 0, weight, Collections.<TextureInfo>emptyList(), id);
    }

    @Test
    public void getThemePicksTheSubThemeWhoseWeightCoversTheDraw() {
        List<FaceEntity> skipped = Arrays.asList(face("a", 0));
        List<FaceEntity> picked = Arrays.asList(face("b", 0));
        List<FaceEntity> forced = Arrays.asList(face("c", 5));
        MultThemeEntity multi = new MultThemeEntity("1", Arrays.asList(
                new SubThemeEntity(skipped, Collections.<FaceEntity>emptyList(), 0, 0f, 0),
                new SubThemeEntity(picked, forced, 0, 1f, 0)),
                "theme7", 3, 640, 480, true, "name", 1, "2");

        // Repeated 20 times, so that a sub theme picked only by chance would show up. Every call
        // must give the same face lists by identity, plus the multi theme's id, template index and
        // size.
        for (int i = 0; i < 20; i++) {
            ThemeEntity theme = multi.getTheme();
            assertSame(picked, theme.getFaces());
            assertSame(forced, theme.getExtraFaces());
            assertEquals("theme7", theme.getId());
            assertEquals(3, theme.getTemplateIndex());
            assertEquals(640, theme.getWidth());
            assertEquals(480, theme.getHeight());
            assertSame(theme, theme.getTheme());
        }
    }

    @Test
    public void getThemeGivesNullWhenWeightsLeaveTheDrawUncovered() {
        MultThemeEntity multi = new MultThemeEntity("1", Arrays.asList(
                new SubThemeEntity(Arrays.asList(face("a", 0)), Collections.<FaceEntity>emptyList(), 0, 0f, 0)),
                "theme8", 0, 1, 1, false, "name", 1, "2");
        // The only sub theme is built with 0f, so no draw falls inside it and getTheme returns
        // null instead of a theme.
        assertNull(multi.getTheme());
    }
}
