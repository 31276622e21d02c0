/*
 * Fills a DoodleMessage with a plain stroke and a magic stroke, writes it to a Parcel and reads it
 * back. The test checks the colour, the texture, the point coordinates and that the magic stroke
 * keeps its subtype and its own texture.
 */
package com.renvozo.shanliao.app.input.doodle.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.PointF;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** A doodle message crosses a Parcel with its strokes, their points and their brush. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoodleMessageTest {

    @Test
    public void strokesSurviveParcelling() {
        DoodleMessage message = new DoodleMessage();
        message.setColorID("#ff0000");
        message.setTextureID(3);
        // A plain stroke with two points, whose second point's y of 0.4 is checked after the copy.
        message.add(new DoodleFragment(new ArrayList<>(Arrays.asList(new PointF(0.1f, 0.2f), new PointF(0.3f, 0.4f)))));
        MagicDoodleFragment magic = new MagicDoodleFragment(new ArrayList<>(Arrays.asList(new PointF(0.5f, 0.6f))));
        // The magic stroke has its own texture 2, apart from the message's texture 3.
        magic.setTextureId(2);
        message.add(magic);

        Parcel parcel = Parcel.obtain();
        message.writeToParcel(parcel, 0);
        // The read position is moved back to the start before the copy is built.
        parcel.setDataPosition(0);
        DoodleMessage copy = DoodleMessage.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("#ff0000", copy.getColorID());
        assertEquals(3, copy.getTextureID());
        assertEquals(2, copy.getDoodles().size());
        assertEquals(2, copy.getDoodles().get(0).getPoints().size());
        // A delta of 0 demands exact float equality, so the points must be written as floats.
        assertEquals(0.4f, copy.getDoodles().get(0).getPoints().get(1).y, 0f);
        // The stroke's concrete type is kept, not only its points.
        assertTrue(copy.getDoodles().get(1) instanceof MagicDoodleFragment);
        assertEquals(2, ((MagicDoodleFragment) copy.getDoodles().get(1)).getTextureId());
        assertEquals(0.5f, copy.getDoodles().get(1).getPoints().get(0).x, 0f);
    }
}
