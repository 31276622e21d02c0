/*
 * Exercises MissionEntity's conversion between mission content objects and JSON, where the int
 * type picks the content class: 6 gives link content, 1 and 2 give options content, and 3 gives
 * none. Round trips must keep every field. A missing options array reads as an empty list and
 * writes back as []. An empty string, or null content, gives null. The localized parser, for type
 * 1, also accepts a bare JSON array and fills in the app's default status title.
 */
package com.renvozo.shanliao.app.chat.mission.data.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renvozo.shanliao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import unnamed.MissionContent;
import unnamed.MissionLinkContent;
import unnamed.MissionOptionsContent;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MissionEntityTest {

    @Test
    public void linkContentSurvivesJsonRoundTrip() {
        MissionContent parsed = MissionEntity.parseContent(6,
                "{\"title\":\"Walk\",\"desc\":\"Go out\",\"btn_title\":\"Open\",\"url\":\"http://x/y\"}");
        MissionLinkContent link = (MissionLinkContent) parsed;
        assertEquals("Walk", link.getTitle());
        assertEquals("Open", link.getBtnTitle());

        // The object is written out and parsed again, and the fields not checked before are
        // checked on the copy.
        MissionLinkContent again = (MissionLinkContent) MissionEntity.parseContent(6, MissionEntity.contentToJson(link));
        assertEquals("Go out", again.getDesc());
        assertEquals("http://x/y", again.getUrl());
    }

    @Test
    public void optionsKeepTheirOrderAndMissingOptionsGiveAnEmptyList() {
        MissionOptionsContent options = (MissionOptionsContent) MissionEntity.parseContent(2,
                "{\"title\":\"Mood\",\"options\":[\"good\",\"bad\",\"meh\"]}");
        assertEquals(Arrays.asList("good", "bad", "meh"), options.getOptions());

        MissionOptionsContent empty = (MissionOptionsContent) MissionEntity.parseContent(1, "{\"title\":\"T\"}");
        assertEquals(Collections.emptyList(), empty.getOptions());
        assertTrue(MissionEntity.contentToJson(empty).contains("\"options\":[]"));
    }

    @Test
    public void unknownTypeOrEmptyJsonGivesNoContent() {
        assertNull(MissionEntity.parseContent(3, "{\"title\":\"T\"}"));
        // Empty text gives null instead of throwing.
        assertNull(MissionEntity.parseContent(6, ""));
        assertNull(MissionEntity.contentToJson(null));
    }

    @Test
    public void localizedStatusMissionTakesTheDefaultTitleAndPlainArray() {
        Application app = RuntimeEnvironment.getApplication();
        // The application context supplies the resources for the default title string.
        MissionOptionsContent options = (MissionOptionsContent) MissionEntity.parseContentLocalized(app, 1,
                "[\"busy\",\"free\"]");
        assertEquals(app.getString(R.string.chat_mission_default_report_status_title), options.getTitle());
        assertEquals(Arrays.asList("busy", "free"), options.getOptions());
    }
}
