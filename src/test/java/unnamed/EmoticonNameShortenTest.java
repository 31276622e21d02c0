/*
 * Names of up to 18 columns come back unchanged. Longer ones become their first eight chars
 * followed by three dots, with a trailing high surrogate dropped from the cut.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Author names in the emoticon store rows: wide characters count double, long names are cut. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmoticonNameShortenTest {

    private final EmoticonListPresenter presenter = new EmoticonListPresenter();

    @Test
    public void namesUpToEighteenColumnsStay() {
        assertEquals("abcdefghijklmnopqr", presenter.shortenName("abcdefghijklmnopqr"));
        // Nine wide chars make exactly 18 columns, so nothing is cut.
        assertEquals("表情表情表情表情表", presenter.shortenName("表情表情表情表情表"));
    }

    @Test
    public void longerNamesKeepEightCharactersAndNoHalfPair() {
        // Nineteen letters are 19 columns, one over the limit.
        assertEquals("abcdefgh...", presenter.shortenName("abcdefghijklmnopqrs"));
        // Ten wide chars are 20 columns, so only the first eight are kept.
        assertEquals("表情表情表情表情...", presenter.shortenName("表情表情表情表情表情"));
        // The eighth char is the high half of an emoji pair, so it is dropped with the cut.
        assertEquals("表情表情表情表...", presenter.shortenName("表情表情表情表\uD83D\uDE00表情"));
    }
}
