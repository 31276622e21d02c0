/*
 * Tests SnsXmlParser.parsePlatformConfig on single-element XML: a platform tag's Name attribute
 * picks the config class and its other attributes fill that config, a root tag gives null, and an
 * attribute the parser doesn't know throws ParseXmlException.
 */
package com.renvozo.libmtsns.framwork.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import com.renvozo.libmtsns.Tencent.PlatformTencentConfig;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SnsXmlParserTest {

    /**
     * Builds a pull parser over the string and calls next() once, so the parser stands on the
     * first element's start tag, the position parsePlatformConfig is handed.
     */
    private static XmlPullParser at(String xml) throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xml));
        parser.next();
        return parser;
    }

    @Test
    public void platformTagBecomesItsConfigWithEachAttributeSet() throws Exception {
        PlatformTencentConfig config = (PlatformTencentConfig) SnsXmlParser.parsePlatformConfig("com.renvozo.libmtsns",
                at("<Tencent Name=\"PlatformTencentConfig\" AppKey=\"k1\" UserInterval=\"3600\"/>"));
        assertEquals("k1", config.getAppKey());
        // The attribute text "3600" comes back from the getter as the long 3600.
        assertEquals(3600L, config.getUserInterval());
    }

    @Test
    public void rootTagAndUnknownAttributesAreRejectedOrSkipped() throws Exception {
        assertNull(SnsXmlParser.parsePlatformConfig("com.renvozo.libmtsns", at("<ShareInfo a=\"1\" b=\"2\"/>")));
        try {
            SnsXmlParser.parsePlatformConfig("com.renvozo.libmtsns",
                    at("<Tencent Name=\"PlatformTencentConfig\" Colour=\"red\"/>"));
            // Reached only if the Colour attribute raised no ParseXmlException.
            fail();
        } catch (SnsXmlParser.ParseXmlException expected) {
        }
    }
}
