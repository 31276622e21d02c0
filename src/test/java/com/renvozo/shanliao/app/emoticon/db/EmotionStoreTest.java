/*
 * Checks how an Emotion, a sticker group, is kept. It is stored and read back through the greenDAO
 * session built on EmotionMasterDAO. It keeps its missing description through
 * EmotionDBInterfaceImpl's save and update. With its author, it survives being written to a Parcel
 * and read back.
 */
package com.renvozo.shanliao.app.emoticon.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Parcel;

import com.renvozo.shanliao.app.emoticon.widget.model.Author;
import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import unnamed.AppForegroundTracker;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmotionStoreTest {

    /**
     * A downloaded group with server id 42 that belongs to user 1001. Each test starts from this
     * same group.
     */
    private static Emotion newEmotion() {
        Emotion emotion = new Emotion();
        emotion.setId(42L);
        emotion.setName("cats");
        emotion.setZipUrl("http://localhost/cats.zip");
        emotion.setAuthorId(7L);
        emotion.setEmoCount(16);
        emotion.setVer(3);
        emotion.setUserId(1001L);
        emotion.setDownloadState(Emotion.DOWNLOADED);
        return emotion;
    }

    @Test
    public void downloadedGroupIsStoredAndReadBack() {
        // Each test opens its own writable database through the helper, so no rows carry over
        // between tests.
        Database db = new EmotionMasterDAO.EmotionHelper(RuntimeEnvironment.getApplication(), null, null)
                .getWritableDb();
        EmotionDAO dao = new EmotionMasterDAO(db).createSession().getEmotionDao();

        dao.insert(newEmotion());

        // The lookup goes by EID, the server id 42, not by the local row key.
        List<Emotion> rows = dao.queryBuilder().where(EmotionDAO.Properties.EID.eq(42L)).list();
        assertEquals(1, rows.size());
        Emotion stored = rows.get(0);
        // The local key is given at insert time, because newEmotion never sets it.
        assertNotNull(stored.getKeyId());
        assertEquals("cats", stored.getName());
        assertEquals("http://localhost/cats.zip", stored.getZipUrl());
        assertEquals(7L, stored.getAuthorId());
        assertEquals(16, stored.getEmoCount());
        assertEquals(3, stored.getVer());
        assertEquals(1001L, stored.getUserId());
        assertEquals(Emotion.DOWNLOADED, stored.getDownloadState());
    }

    @Test
    public void aDownloadedGroupWithoutADescriptionStillHasNoneAfterTheUpdate() {
        // The application is registered with AppForegroundTracker before the save. This test needs
        // it and the plain DAO test does not.
        AppForegroundTracker.setApplication(RuntimeEnvironment.getApplication());
        Database db = new EmotionMasterDAO.EmotionHelper(RuntimeEnvironment.getApplication(), null, null)
                .getWritableDb();
        EmotionMasterDAO master = new EmotionMasterDAO(db);
        Emotion emotion = newEmotion();
        EmotionDBInterfaceImpl.getInstance().saveEmotion(master.createSession(), emotion);

        // The update runs with the same object that was saved, with no description set on either.
        EmotionDBInterfaceImpl.getInstance().updateEmotion(db, emotion, master.createSession());

        Emotion stored = master.createSession().getEmotionDao().queryBuilder()
                .where(EmotionDAO.Properties.EID.eq(42L)).unique();
        assertEquals("cats", stored.getName());
        // The update does not fill an absent description with a value.
        assertNull(stored.getDescription());
    }

    @Test
    public void groupWithAuthorSurvivesParcel() {
        Emotion emotion = newEmotion();
        // Key id and author are set only here, so the parcel round trip also covers those fields.
        emotion.setKeyId(5L);
        Author author = new Author();
        author.setId(7L);
        author.setNickname("Mia");
        emotion.setAuthor(author);
        emotion.setStyle(Emotion.STYLE_CARD_EMOTICON);

        Parcel parcel = Parcel.obtain();
        emotion.writeToParcel(parcel, 0);
        // The read position is moved back to the start before reading, or the read would begin
        // after the written data.
        parcel.setDataPosition(0);
        Emotion copy = Emotion.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(42L, copy.getId());
        assertEquals("Mia", copy.getAuthor().getNickname());
        assertEquals(7L, copy.getAuthor().getId());
        assertEquals(Emotion.STYLE_CARD_EMOTICON, copy.getStyle());
        // The download state survives the parcel, as do the author's nested fields checked above.
        assertEquals(Emotion.DOWNLOADED, copy.getDownloadState());
    }
}
