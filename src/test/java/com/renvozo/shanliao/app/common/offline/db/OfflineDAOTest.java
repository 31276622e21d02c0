/*
 * Checks that an offline request row written through OfflineDAO into a fresh SQLite database reads
 * back unchanged. The test builds the table and the DAO by hand, inserts an OfflineEntity and
 * loads it again by the key the insert returned.
 */
package com.renvozo.shanliao.app.common.offline.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.renvozo.shanliao.app.common.offline.OfflineEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.greenrobot.dao.database.StandardDatabase;
import de.greenrobot.dao.internal.DaoConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineDAOTest {

    @Test
    public void aStoredRequestReadsBackWithItsKeyAndUnsetFieldsStayNull() {
        // An in-memory SQLite database, so every run starts with no rows and no offline table.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // The table has to exist before the DAO is used; false passes the plain create form, which
        // is enough on a database that was just made.
        OfflineDAO.createTable(new StandardDatabase(db), false);
        // No session is passed, so the DAO works straight on the database handle without a session
        // cache.
        OfflineDAO dao = new OfflineDAO(new DaoConfig(db, OfflineDAO.class), null);

        OfflineEntity request = new OfflineEntity();
        request.setUrl("/moments/create.json");
        request.setMethod("POST");
        request.setBody("{\"msg\":\"hi\"}");
        request.setTs(42L);
        request.setUserId(7L);
        // Neither the id nor the header is set before the insert, so the key comes from the
        // database and the header column stays empty.
        long id = dao.insert(request);

        // greenDAO writes the new row key back into the entity, so the request now carries the
        // same id that insert returned.
        assertEquals(Long.valueOf(id), request.getId());
        OfflineEntity loaded = dao.load(id);
        assertEquals("/moments/create.json", loaded.getUrl());
        assertEquals("POST", loaded.getMethod());
        assertEquals("{\"msg\":\"hi\"}", loaded.getBody());
        assertEquals(42L, loaded.getTs());
        assertEquals(Long.valueOf(7L), loaded.getUserId());
        // A field that was never set reads back as null, not as an empty string.
        assertNull(loaded.getHeader());
    }
}
