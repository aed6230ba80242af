/*
 * Maps DealMessage objects to rows of the DEAL_MESSAGE table and back for greenDAO. Properties
 * gives each of the nine fields an ordinal that is also its column position. createTable declares
 * the columns in that order, bindValues writes field n to statement parameter n + 1, and
 * readEntity reads column offset + n. The key mid is a primitive long stored in _id, so it is
 * always written and is never null.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.base.core.db.entity.DealMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DEAL_MESSAGE".
*/
public class DealMessageDao extends AbstractDao<DealMessage, Long> {

    public static final String TABLENAME = "DEAL_MESSAGE";

    /**
     * Properties of entity DealMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each entry gives the ordinal, Java type, field name, primary-key flag and column name;
         * ordinals 0 to 8 must match the column order of createTable and the cursor reads below.
         */
        public final static Property Mid = new Property(0, long.class, "mid", true, "_id");
        public final static Property Cid = new Property(1, String.class, "cid", false, "CID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property GroupName = new Property(3, String.class, "groupName", false, "GROUP_NAME");
        public final static Property Uid = new Property(4, String.class, "uid", false, "UID");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(7, long.class, "time", false, "TIME");
        public final static Property SendTime = new Property(8, long.class, "sendTime", false, "SEND_TIME");
    }


    public DealMessageDao(DaoConfig config) {
        super(config);
    }
    
    public DealMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so in SQLite it is the rowid; the TEXT columns accept NULL,
        // while TYPE, TIME and SEND_TIME are NOT NULL to match their primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"DEAL_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: mid
                "\"CID\" TEXT ," + // 1: cid
                "\"NAME\" TEXT ," + // 2: name
                "\"GROUP_NAME\" TEXT ," + // 3: groupName
                "\"UID\" TEXT ," + // 4: uid
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"CONTENT\" TEXT ," + // 6: content
                "\"TIME\" INTEGER NOT NULL ," + // 7: time
                "\"SEND_TIME\" INTEGER NOT NULL );"); // 8: sendTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEAL_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DealMessage entity) {
        // Clears earlier values first because greenDAO reuses the statement; a null string is left
        // unbound, and without the clear it would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
        // mid is always bound, so an entity whose mid is still 0 is written with key 0 rather than
        // a key chosen by SQLite.
        stmt.bindLong(1, entity.getMid());
 
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(4, groupName);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(5, uid);
        }
        // Primitive fields have no null case and are always bound, in their fixed slots 6, 8 and
        // 9.
        stmt.bindLong(6, entity.getType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        stmt.bindLong(8, entity.getTime());
        stmt.bindLong(9, entity.getSendTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DealMessage entity) {
        // Binds the same values for the platform statement type; any change to the columns must be
        // made in both methods.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMid());
 
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(4, groupName);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(5, uid);
        }
        stmt.bindLong(6, entity.getType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        stmt.bindLong(8, entity.getTime());
        stmt.bindLong(9, entity.getSendTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row: zero for a plain query,
        // and further along when the columns follow others.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public DealMessage readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, which must also be the order of the DealMessage
        // constructor's parameters; nullable TEXT columns are checked with isNull, while the NOT
        // NULL columns are read directly.
        DealMessage entity = new DealMessage( //
            cursor.getLong(offset + 0), // mid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // groupName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // uid
            cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.getLong(offset + 7), // time
            cursor.getLong(offset + 8) // sendTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DealMessage entity, int offset) {
        // Refreshes an existing object in place from the same column positions, so callers already
        // holding it see the current row.
        entity.setMid(cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTime(cursor.getLong(offset + 7));
        entity.setSendTime(cursor.getLong(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DealMessage entity, long rowId) {
        // Copies the rowid that SQLite returned into mid; since _id aliases the rowid, the two are
        // the same value.
        entity.setMid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DealMessage entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getMid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DealMessage entity) {
        // Throws on every call; the key is a primitive long, so it has no null state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO update and refresh rows of this table through this DAO.
        return true;
    }
    
}
