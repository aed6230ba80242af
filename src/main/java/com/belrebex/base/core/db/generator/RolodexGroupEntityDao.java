/*
 * Maps RolodexGroupEntity objects to the three-column ROLODEX_GROUP_ENTITY table for greenDAO's
 * AbstractDao: it creates and drops the table, binds fields to statements and reads cursor rows
 * back into objects. The id is a nullable Long on an AUTOINCREMENT column, so a new entity with a
 * null id is inserted with _id unbound, SQLite picks the value, and updateKeyAfterInsert copies it
 * back into the object.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.base.core.db.entity.RolodexGroupEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ROLODEX_GROUP_ENTITY".
*/
public class RolodexGroupEntityDao extends AbstractDao<RolodexGroupEntity, Long> {

    public static final String TABLENAME = "ROLODEX_GROUP_ENTITY";

    /**
     * Properties of entity RolodexGroupEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is a boxed Long and may be null before the first insert; GroupId is a primitive, so
         * its column is NOT NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, long.class, "groupId", false, "GROUP_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    }


    public RolodexGroupEntityDao(DaoConfig config) {
        super(config);
    }
    
    public RolodexGroupEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, SQLite does not reuse the id of a deleted row; GROUP_ID is the only
        // column declared NOT NULL, _id may be left out on insert, and NAME may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ROLODEX_GROUP_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 1: groupId
                "\"NAME\" TEXT);"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROLODEX_GROUP_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RolodexGroupEntity entity) {
        // Clearing matters because a null id or name leaves its index unbound, and that index must
        // read as NULL rather than as a value from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves index 1 unbound, so the insert writes NULL for _id and SQLite assigns
        // the next key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGroupId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    /**
     * Same bindings for the platform SQLiteStatement; both overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RolodexGroupEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGroupId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the column at offset + 0 is NULL; offset is where this entity's
        // columns start in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Columns offset, offset + 1 and offset + 2 hold id, groupId and name in ordinal order;
     * groupId is read without a null check because its column is NOT NULL.
     */
    @Override
    public RolodexGroupEntity readEntity(Cursor cursor, int offset) {
        RolodexGroupEntity entity = new RolodexGroupEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RolodexGroupEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RolodexGroupEntity entity, long rowId) {
        // rowId is the key SQLite assigned; once it is stored, getKey and hasKey report it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RolodexGroupEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * The entity must be non-null here, unlike in getKey; the result is false until an id has been
     * set or assigned by an insert.
     */
    @Override
    public boolean hasKey(RolodexGroupEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
