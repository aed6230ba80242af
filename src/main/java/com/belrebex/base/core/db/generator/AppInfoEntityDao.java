/*
 * Converts AppInfoEntity objects to and from rows of the APP_INFO_ENTITY SQLite table for the
 * greenDAO base class, which owns the statements and cursors and calls these hooks. Writes go
 * through bindValues, whose parameter numbers are the property ordinals plus one. Reads go through
 * readEntity and readKey, which take each column at the cursor offset plus the same ordinal. After
 * an insert, updateKeyAfterInsert gives the entity its new row id. The Properties ordinals, the
 * CREATE TABLE column order, the bind indexes and the cursor offsets must change together.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.base.core.db.entity.AppInfoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "APP_INFO_ENTITY".
*/
public class AppInfoEntityDao extends AbstractDao<AppInfoEntity, Long> {

    /**
     * Table name used by the base class; it must match the name written in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "APP_INFO_ENTITY";

    /**
     * Properties of entity AppInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column _id. Its Long type allows null, which marks an
         * entity that has not been inserted yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ShortCutId = new Property(1, long.class, "shortCutId", false, "SHORT_CUT_ID");
        public final static Property AppId = new Property(2, String.class, "appId", false, "APP_ID");
        public final static Property OrgId = new Property(3, long.class, "orgId", false, "ORG_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(5, String.class, "icon", false, "ICON");
        public final static Property Target = new Property(6, String.class, "target", false, "TARGET");
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
    }


    public AppInfoEntityDao(DaoConfig config) {
        super(config);
    }
    
    public AppInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating an existing table does nothing; without it, SQLite fails
        // when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, an insert without an id gets a new row
        // id that is not reused from deleted rows. The NOT NULL columns match the primitive long
        // and int fields.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_INFO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SHORT_CUT_ID\" INTEGER NOT NULL ," + // 1: shortCutId
                "\"APP_ID\" TEXT ," + // 2: appId
                "\"ORG_ID\" INTEGER NOT NULL ," + // 3: orgId
                "\"NAME\" TEXT ," + // 4: name
                "\"ICON\" TEXT ," + // 5: icon
                "\"TARGET\" TEXT ," + // 6: target
                "\"TYPE\" INTEGER NOT NULL);"); // 7: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppInfoEntity entity) {
        // A reused statement keeps its old values. A null field below is skipped rather than
        // bound, so without this clear it would write the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so SQLite assigns the next row id. For example, an
        // entity with id null and shortCutId 5 binds only indexes 2 to 8 and gets its id back
        // through updateKeyAfterInsert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getShortCutId());
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(3, appId);
        }
        stmt.bindLong(4, entity.getOrgId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(7, target);
        }
        // type is an int widened to long for binding and read back with getInt.
        stmt.bindLong(8, entity.getType());
    }

    /**
     * Same bindings as the DatabaseStatement overload, but on the raw Android statement; change
     * both overloads together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppInfoEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getShortCutId());
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(3, appId);
        }
        stmt.bindLong(4, entity.getOrgId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(7, target);
        }
        stmt.bindLong(8, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AppInfoEntity readEntity(Cursor cursor, int offset) {
        // Nullable text columns are tested with isNull first. shortCutId, orgId and type are read
        // directly because their columns are NOT NULL.
        AppInfoEntity entity = new AppInfoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // shortCutId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appId
            cursor.getLong(offset + 3), // orgId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // icon
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // target
            cursor.getInt(offset + 7) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AppInfoEntity entity, int offset) {
        // Overwrites every field of an existing entity in place from the same column positions, so
        // one object can be refreshed from its row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShortCutId(cursor.getLong(offset + 1));
        entity.setAppId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrgId(cursor.getLong(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTarget(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AppInfoEntity entity, long rowId) {
        // Copies the row id produced by the insert into the entity, so a later update or delete
        // finds the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AppInfoEntity entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppInfoEntity entity) {
        // Unlike getKey, this needs a non-null entity, since it calls getId directly; true means
        // the entity already has a row id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
