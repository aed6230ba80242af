/*
 * Converts BCradInfo objects to and from rows of the BCRAD_INFO table for the greenDAO base class.
 * Every column except the key is nullable. So bindValues skips each null field, and readEntity
 * checks isNull on every column, turning database NULL back into Java null. New rows get their id
 * from AUTOINCREMENT, and updateKeyAfterInsert writes it back to the entity.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BCRAD_INFO".
*/
public class BCradInfoDao extends AbstractDao<BCradInfo, Long> {

    public static final String TABLENAME = "BCRAD_INFO";

    /**
     * Properties of entity BCradInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UuId = new Property(1, String.class, "uuId", false, "UU_ID");
        public final static Property PicPath = new Property(2, String.class, "picPath", false, "PIC_PATH");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
        /**
         * GROUP_ID maps to a boxed Long, so a card with no group is stored as NULL rather than 0.
         */
        public final static Property GroupId = new Property(5, Long.class, "groupId", false, "GROUP_ID");
    }


    public BCradInfoDao(DaoConfig config) {
        super(config);
    }
    
    public BCradInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column here is NOT NULL, so a row that holds only an id is valid.
        db.execSQL("CREATE TABLE " + constraint + "\"BCRAD_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UU_ID\" TEXT ," + // 1: uuId
                "\"PIC_PATH\" TEXT ," + // 2: picPath
                "\"DATE\" TEXT ," + // 3: date
                "\"STATUS\" TEXT ," + // 4: status
                "\"GROUP_ID\" INTEGER);"); // 5: groupId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BCRAD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BCradInfo entity) {
        // Every parameter in this method is conditional. Without this clear, a field that is null
        // now would keep the previous entity's bound value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // For example, an entity with uuId "u1", groupId 4 and every other field null binds only
        // indexes 2 and 6; indexes 1 and 3 to 5 stay NULL, and SQLite assigns the id.
        String uuId = entity.getUuId();
        if (uuId != null) {
            stmt.bindString(2, uuId);
        }
 
        String picPath = entity.getPicPath();
        if (picPath != null) {
            stmt.bindString(3, picPath);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
 
        // A null groupId leaves index 6 as NULL, which readEntity turns back into null.
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(6, groupId);
        }
    }

    /**
     * Same bindings for the raw Android statement; keep it in step with the DatabaseStatement
     * overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BCradInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uuId = entity.getUuId();
        if (uuId != null) {
            stmt.bindString(2, uuId);
        }
 
        String picPath = entity.getPicPath();
        if (picPath != null) {
            stmt.bindString(3, picPath);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(6, groupId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BCradInfo readEntity(Cursor cursor, int offset) {
        // Every column is tested with isNull, so a NULL in the table comes back as Java null,
        // never as 0 or a default string.
        BCradInfo entity = new BCradInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picPath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // date
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // groupId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BCradInfo entity, int offset) {
        // Refreshes an existing BCradInfo in place, field by field, from the same offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroupId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BCradInfo entity, long rowId) {
        // Writes the row id chosen by SQLite back into the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BCradInfo entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BCradInfo entity) {
        // Calls getId directly, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
