/*
 * Converts CustomSmileEntity objects to and from rows of CUSTOM_SMILE_ENTITY for the greenDAO base
 * class, keyed by a Long iconId stored in the _id column. The boolean isGif is written as 1 or 0,
 * and any nonzero value reads back as true. Bind indexes are the property ordinal plus one, and
 * cursor columns are offset plus ordinal, following the createTable column order.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.base.core.db.entity.CustomSmileEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CUSTOM_SMILE_ENTITY".
*/
public class CustomSmileEntityDao extends AbstractDao<CustomSmileEntity, Long> {

    public static final String TABLENAME = "CUSTOM_SMILE_ENTITY";

    /**
     * Properties of entity CustomSmileEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key is named iconId in Java but the column is _id; getKey, hasKey and
         * updateKeyAfterInsert all use iconId.
         */
        public final static Property IconId = new Property(0, Long.class, "iconId", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property IsGif = new Property(3, boolean.class, "isGif", false, "IS_GIF");
        public final static Property Sequence = new Property(4, int.class, "sequence", false, "SEQUENCE");
    }


    public CustomSmileEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CustomSmileEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT. It still aliases the row id, so an
        // insert with a null key gets one, but SQLite may reuse the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOM_SMILE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: iconId
                "\"URL\" TEXT ," + // 1: url
                "\"PATH\" TEXT ," + // 2: path
                "\"IS_GIF\" INTEGER NOT NULL ," + // 3: isGif
                "\"SEQUENCE\" INTEGER NOT NULL );"); // 4: sequence
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOM_SMILE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomSmileEntity entity) {
        // Clearing prevents a null iconId, url or path from keeping the previous entity's value.
        stmt.clearBindings();
 
        Long iconId = entity.getIconId();
        if (iconId != null) {
            stmt.bindLong(1, iconId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
        // Maps true to 1 and false to 0 for the NOT NULL IS_GIF column.
        stmt.bindLong(4, entity.getIsGif() ? 1L: 0L);
        // sequence is a primitive int bound every time, so it is 0 if never set.
        stmt.bindLong(5, entity.getSequence());
    }

    /**
     * Same bindings for the raw Android statement; keep both overloads identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomSmileEntity entity) {
        stmt.clearBindings();
 
        Long iconId = entity.getIconId();
        if (iconId != null) {
            stmt.bindLong(1, iconId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
        stmt.bindLong(4, entity.getIsGif() ? 1L: 0L);
        stmt.bindLong(5, entity.getSequence());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CustomSmileEntity readEntity(Cursor cursor, int offset) {
        // IS_GIF is read as a short and compared with 0, so a stored 1 gives true and 0 gives
        // false.
        CustomSmileEntity entity = new CustomSmileEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // iconId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.getShort(offset + 3) != 0, // isGif
            cursor.getInt(offset + 4) // sequence
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CustomSmileEntity entity, int offset) {
        // Refreshes an existing entity in place from the same column positions.
        entity.setIconId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsGif(cursor.getShort(offset + 3) != 0);
        entity.setSequence(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CustomSmileEntity entity, long rowId) {
        // Puts the row id SQLite assigned into iconId, so an entity inserted without a key can be
        // updated or deleted afterwards.
        entity.setIconId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CustomSmileEntity entity) {
        if(entity != null) {
            return entity.getIconId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomSmileEntity entity) {
        // Needs a non-null entity; true when iconId is already set.
        return entity.getIconId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
