/*
 * greenDAO data-access object that stores OfflineEntity rows in the Offline table, keyed by an
 * autoincrement long. Properties fixes each field's ordinal, and that ordinal is at once the
 * table's column position from createTable, the cursor offset that fillFields reads and, plus one,
 * the bind index in bindValues. Inserts bind all non-null fields; the base class then reports the
 * new row id through updateKeyAfterInsert. Reads build a fresh entity, or refill an existing one,
 * through the same fillFields path.
 */
package com.renvozo.shanliao.app.common.offline.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renvozo.shanliao.app.common.offline.OfflineEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.database.DatabaseStatement;
import de.greenrobot.dao.database.StandardDatabaseStatement;
import de.greenrobot.dao.internal.DaoConfig;

public class OfflineDAO extends AbstractDao<OfflineEntity, Long> {

  public static final String TABLENAME = "Offline";

  /**
   * Ordinals 0 to 13 must stay contiguous and in the same order as the columns in createTable and
   * the reads in fillFields. Column names are the field names with a leading underscore.
   */
  public static final class Properties {
    public final static Property id = new Property(0, Long.class,
                                                   "id", true,
                                                   "_id");
    public final static Property body = new Property(1, String.class,
                                                     "body", false,
                                                     "_body");
    public final static Property method = new Property(2, String.class,
                                                       "method", false,
                                                       "_method");
    public final static Property url = new Property(3, String.class,
                                                    "url", false,
                                                    "_url");
    /**
     * Declared as Long although the entity stores a primitive long, so ts is never bound as NULL.
     */
    public final static Property ts = new Property(4, Long.class,
                                                   "ts", false,
                                                   "_ts");

    public final static Property header = new Property(5, String.class,
                                                       "header", false,
                                                       "_header"
    );

    public final static Property userId = new Property(6, Long.class,
                                                       "userId", false,
                                                       "_userId");

    public final static Property customerKey = new Property(7, String.class,
                                                            "customerKey", false,
                                                            "_customerKey");

    public final static Property localUri = new Property(8, String.class,
                                                         "localUri", false,
                                                         "_localUri");

    public final static Property clazzName = new Property(9, String.class,
                                                          "clazzName", false,
                                                          "_clazzName");

    public final static Property higherUrl = new Property(10, String.class,
                                                         "higherUrl", false,
                                                         "_higherUrl");

    public final static Property lowerUrl = new Property(11, String.class,
                                                         "lowerUrl", false,
                                                         "_lowerUrl");

    public final static Property ext = new Property(12, String.class,
                                                          "ext", false,
                                                          "_ext");

    public final static Property ruleJson = new Property(13, String.class,
                                                    "ruleJson", false,
                                                    "_ruleJson");
  }

  public OfflineDAO(final DaoConfig config, final AbstractDaoSession daoSession) {
    super(config, daoSession);
  }

  @Override
  protected OfflineEntity readEntity(final Cursor cursor, final int offset) {
    OfflineEntity entity = new OfflineEntity();
    fillFields(cursor, entity, offset);
    return entity;
  }

  @Override
  protected Long readKey(final Cursor cursor, final int offset) {
    // Returns null for a NULL key column, unlike fillFields, which turns the same NULL into -1.
    return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
  }

  @Override
  protected void readEntity(final Cursor cursor, final OfflineEntity entity, final int offset) {
    fillFields(cursor, entity, offset);
  }

  @Override
  protected void bindValues(final SQLiteStatement stmt, final OfflineEntity entity) {
    // Wraps the platform statement so that both bindValues paths share one binding routine.
    bindValues(new StandardDatabaseStatement(stmt), entity);
  }

  protected void bindValues(final DatabaseStatement stmt, final OfflineEntity entity) {
    // Clearing first matters because the statement is reused: a field skipped below as null must
    // bind as NULL, not keep the previous entity's value.
    stmt.clearBindings();
    if (entity.getId() != null) {
      // Bind indices are one-based, so each one is the Properties ordinal plus one; for example
      // ts, ordinal 4, binds at 5.
      stmt.bindLong(1, entity.getId());
    }
    if (entity.getBody() != null) {
      stmt.bindString(2, entity.getBody());
    }
    if (entity.getMethod() != null) {
      stmt.bindString(3, entity.getMethod());
    }
    if (entity.getUrl() != null) {
      stmt.bindString(4, entity.getUrl());
    }
    // Always bound because ts is a primitive; an entity that never had it set stores 0.
    stmt.bindLong(5, entity.getTs());
    if (entity.getHeader()  != null) {
      stmt.bindString(6, entity.getHeader());
    }
    if (entity.getUserId()  != null) {
      stmt.bindLong(7, entity.getUserId());
    }
    if (entity.getCustomerKey()  != null) {
      stmt.bindString(8, entity.getCustomerKey());
    }
    if (entity.getLocalUri()  != null) {
      stmt.bindString(9, entity.getLocalUri());
    }
    if (entity.getClazzName()  != null) {
      stmt.bindString(10, entity.getClazzName());
    }
    if (entity.getHigherUrl()  != null) {
      stmt.bindString(11, entity.getHigherUrl());
    }
    if (entity.getLowerUrl()  != null) {
      stmt.bindString(12, entity.getLowerUrl());
    }
    if (entity.getExt()  != null) {
      stmt.bindString(13, entity.getExt());
    }
    if (entity.getRuleJson() != null) {
      stmt.bindString(14, entity.getRuleJson());
    }
  }

  @Override
  protected Long updateKeyAfterInsert(final OfflineEntity entity, final long id) {
    // Writes the generated row id back into the entity, so later updates and deletes keyed by
    // getKey find this row.
    entity.setId(id);
    return id;
  }

  @Override
  protected Long getKey(final OfflineEntity entity) {
    return entity != null ? entity.getId() : null;
  }

  /**
   * Reads columns offset+0 to offset+13 in Properties order, with i stepping once per field. A
   * NULL id, ts or userId becomes -1 rather than null; for example, a row whose _ts column is NULL
   * gives getTs() == -1. NULL text columns stay null.
   */
  private void fillFields(final Cursor cursor, final OfflineEntity entity, final int offset) {

    int i = 0;
    entity.setId(cursor.isNull(offset + i) ? -1 : cursor.getLong(offset + i));
    i++;

    entity.setBody(cursor.isNull(offset + i) ? null : cursor.getString(offset + i));
    i++;

    entity.setMethod(cursor.isNull(offset + i) ? null : cursor.getString(offset + i));
    i++;

    entity.setUrl(cursor.isNull(offset + i) ? null : cursor.getString(offset + i));
    i++;

    entity.setTs(cursor.isNull(offset + i) ? -1 : cursor.getLong(offset + i));
    i++;

    entity.setHeader(cursor.isNull(offset + i) ? null : cursor.getString(offset + i));
    i++;

    entity.setUserId(cursor.isNull(offset + i) ? -1 : cursor.getLong(offset + i));
    i++;

    entity.setCustomerKey(cursor.isNull(offset + i) ? null : cursor.getString(offset + i));
    i++;

    entity.setLocalUri(cursor.isNull(offset + i) ? null : cursor.getString(offset + i));
    i++;

    entity.setClazzName(cursor.isNull(offset + i) ? null : cursor.getString(offset + i));
    i++;

    entity.setHigherUrl(cursor.isNull(offset + i) ? null : cursor.getString(offset + i));
    i++;

    entity.setLowerUrl(cursor.isNull(offset + i) ? null : cursor.getString(offset + i));
    i++;

    entity.setExt(cursor.isNull(offset + i) ? null : cursor.getString(offset + i));
    i++;

    entity.setRuleJson(cursor.isNull(offset + i) ? null : cursor.getString(offset + i));
  }

  @Override
  protected boolean isEntityUpdateable() {
    // Returning true lets the base class run update operations for this entity type.
    return true;
  }

  /** Creates the underlying database table. */
  public static void createTable(Database db, boolean ifNotExists) {
    // With ifNotExists true, the statement begins "CREATE TABLE IF NOT EXISTS Offline (", so
    // calling it on a database that already has the table is a no-op instead of an error.
    String constraint = ifNotExists ? "IF NOT EXISTS " : " ";
    // Only _id has a constraint; every other column is nullable TEXT or INTEGER, in ordinal order.
    db.execSQL("CREATE TABLE " + constraint + TABLENAME + " (" +
               Properties.id.columnName + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
               Properties.body.columnName + " TEXT, " +
               Properties.method.columnName + " TEXT, " +
               Properties.url.columnName + " TEXT, " +
               Properties.ts.columnName + " INTEGER, " +
               Properties.header.columnName + " TEXT, " +
               Properties.userId.columnName + " INTEGER, " +
               Properties.customerKey.columnName + " TEXT, " +
               Properties.localUri.columnName + " TEXT, " +
               Properties.clazzName.columnName + " TEXT, " +
               Properties.higherUrl.columnName + " TEXT, " +
               Properties.lowerUrl.columnName + " TEXT, " +
               Properties.ext.columnName + " TEXT, " +
               Properties.ruleJson.columnName + " TEXT);");
  }

}
