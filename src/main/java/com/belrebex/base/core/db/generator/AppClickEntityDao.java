/*
 * Maps AppClickEntity to the APP_CLICK_ENTITY SQLite table for greenDAO: createTable and dropTable
 * manage the table, bindValues writes an entity into a statement, and readEntity and readKey
 * rebuild it from a cursor row. Column order is fixed everywhere: property ordinal n is bind index
 * n+1 and cursor column offset+n. After an insert, updateKeyAfterInsert stores the new row id in
 * the entity, which getKey and hasKey then report.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.base.core.db.entity.AppClickEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "APP_CLICK_ENTITY".
*/
public class AppClickEntityDao extends AbstractDao<AppClickEntity, Long> {

    public static final String TABLENAME = "APP_CLICK_ENTITY";

    /**
     * Properties of entity AppClickEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (true) and maps to column _id; the others follow the same
         * order as createTable and the bind indexes.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AppId = new Property(1, String.class, "appId", false, "APP_ID");
        public final static Property OrgId = new Property(2, long.class, "orgId", false, "ORG_ID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property ShortCutId = new Property(4, long.class, "shortCutId", false, "SHORT_CUT_ID");
        public final static Property Time = new Property(5, String.class, "time", false, "TIME");
        public final static Property ClickCount = new Property(6, int.class, "clickCount", false, "CLICK_COUNT");
    }


    public AppClickEntityDao(DaoConfig config) {
        super(config);
    }
    
    public AppClickEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // DbOpenHelper.onUpgrade passes true, so on upgrade an existing table, with its rows, is
        // left untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns; appId and time are TEXT without it, matching
        // their nullable String fields.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_CLICK_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"APP_ID\" TEXT ," + // 1: appId
                "\"ORG_ID\" INTEGER NOT NULL ," + // 2: orgId
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"SHORT_CUT_ID\" INTEGER NOT NULL ," + // 4: shortCutId
                "\"TIME\" TEXT ," + // 5: time
                "\"CLICK_COUNT\" INTEGER NOT NULL);"); // 6: clickCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_CLICK_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppClickEntity entity) {
        // Clears the previous entity's values first, since a statement is reused and an index left
        // unbound must read as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so the insert stores NULL in the AUTOINCREMENT key and SQLite
        // assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(2, appId);
        }
        stmt.bindLong(3, entity.getOrgId());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getShortCutId());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }
        stmt.bindLong(7, entity.getClickCount());
    }

    /**
     * Same bindings as the DatabaseStatement overload; a column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppClickEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(2, appId);
        }
        stmt.bindLong(3, entity.getOrgId());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getShortCutId());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }
        stmt.bindLong(7, entity.getClickCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AppClickEntity readEntity(Cursor cursor, int offset) {
        // Offset lets this row sit after other columns in a joined cursor; with offset 3, id is
        // read from column 3 and clickCount from column 9.
        AppClickEntity entity = new AppClickEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appId
            cursor.getLong(offset + 2), // orgId
            cursor.getInt(offset + 3), // type
            cursor.getLong(offset + 4), // shortCutId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // time
            cursor.getInt(offset + 6) // clickCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AppClickEntity entity, int offset) {
        // Refills an existing object in the same column order, so its fields change in place
        // instead of a new instance being built.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrgId(cursor.getLong(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setShortCutId(cursor.getLong(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setClickCount(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AppClickEntity entity, long rowId) {
        // Writing rowId back means later updates and deletes of this same object find its row by
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AppClickEntity entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppClickEntity entity) {
        // Unlike getKey, there is no null check: the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the DAO update existing rows by key, not only insert them.
        return true;
    }
    
}
