/*
 * Maps RolodexInfo objects to the eleven-column ROLODEX_INFO table for greenDAO's AbstractDao: it
 * creates and drops the table, binds each field to insert or update statements and rebuilds
 * objects from cursor rows. Position is what ties the parts together, so each field's Property
 * ordinal, its place in CREATE TABLE, its bind index (ordinal plus one) and its cursor offset all
 * agree. The id is a nullable Long on an AUTOINCREMENT column: a null id is left unbound on
 * insert, SQLite chooses the key, and updateKeyAfterInsert stores it in the object.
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
 * DAO for table "ROLODEX_INFO".
*/
public class RolodexInfoDao extends AbstractDao<RolodexInfo, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "ROLODEX_INFO";

    /**
     * Properties of entity RolodexInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position, used for cursor offsets and, plus one, for
         * bind indexes; only Id is flagged as the primary key, and it lives in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CardId = new Property(1, String.class, "cardId", false, "CARD_ID");
        public final static Property GroupId = new Property(2, long.class, "groupId", false, "GROUP_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Company = new Property(4, String.class, "company", false, "COMPANY");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Phone = new Property(6, String.class, "phone", false, "PHONE");
        public final static Property HeadAddress = new Property(7, String.class, "headAddress", false, "HEAD_ADDRESS");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        /**
         * CardType and GroupId are primitives, so their columns are NOT NULL; every String
         * property maps to a nullable TEXT column.
         */
        public final static Property CardType = new Property(9, int.class, "cardType", false, "CARD_TYPE");
        public final static Property Date = new Property(10, String.class, "date", false, "DATE");
    }


    /**
     * Both constructors only forward their arguments to AbstractDao.
     */
    public RolodexInfoDao(DaoConfig config) {
        super(config);
    }
    
    public RolodexInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "ROLODEX_INFO" (...),
        // so a repeat call is harmless; with false it fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DATE is plain TEXT, so dates are stored and compared as strings; _id may be left out on
        // insert so that AUTOINCREMENT supplies it.
        db.execSQL("CREATE TABLE " + constraint + "\"ROLODEX_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CARD_ID\" TEXT ," + // 1: cardId
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 2: groupId
                "\"NAME\" TEXT ," + // 3: name
                "\"COMPANY\" TEXT ," + // 4: company
                "\"TITLE\" TEXT ," + // 5: title
                "\"PHONE\" TEXT ," + // 6: phone
                "\"HEAD_ADDRESS\" TEXT ," + // 7: headAddress
                "\"CONTENT\" TEXT ," + // 8: content
                "\"CARD_TYPE\" INTEGER NOT NULL ," + // 9: cardType
                "\"DATE\" TEXT);"); // 10: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROLODEX_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RolodexInfo entity) {
        // Clearing is needed because a null id and every null String leave their index unbound,
        // and those indexes must read as NULL instead of the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves index 1 unbound so SQLite assigns the key; a set id is written as
        // given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cardId = entity.getCardId();
        if (cardId != null) {
            stmt.bindString(2, cardId);
        }
        stmt.bindLong(3, entity.getGroupId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(5, company);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(7, phone);
        }
 
        String headAddress = entity.getHeadAddress();
        if (headAddress != null) {
            stmt.bindString(8, headAddress);
        }
 
        // content binds at index 9 because its ordinal is 8; cardType follows at 10 as an int
        // widened to long.
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
        stmt.bindLong(10, entity.getCardType());
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(11, date);
        }
    }

    /**
     * Same bindings for the platform SQLiteStatement; keep both overloads in step with Properties.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RolodexInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cardId = entity.getCardId();
        if (cardId != null) {
            stmt.bindString(2, cardId);
        }
        stmt.bindLong(3, entity.getGroupId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(5, company);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(7, phone);
        }
 
        String headAddress = entity.getHeadAddress();
        if (headAddress != null) {
            stmt.bindString(8, headAddress);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
        stmt.bindLong(10, entity.getCardType());
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(11, date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset points at this entity's first column in the cursor; a NULL _id yields null rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Reads columns offset through offset + 10 in ordinal order and checks isNull on each nullable
     * column; groupId and cardType are read directly because their columns are NOT NULL.
     */
    @Override
    public RolodexInfo readEntity(Cursor cursor, int offset) {
        RolodexInfo entity = new RolodexInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cardId
            cursor.getLong(offset + 2), // groupId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // company
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // phone
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // headAddress
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // content
            cursor.getInt(offset + 9), // cardType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // date
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing object from the same column positions, so a field
     * added to the constructor-based readEntity must be added here too.
     */
    @Override
    public void readEntity(Cursor cursor, RolodexInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCardId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupId(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCompany(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHeadAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCardType(cursor.getInt(offset + 9));
        entity.setDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /**
     * rowId is SQLite's key for the inserted row; storing it makes hasKey return true afterwards.
     */
    @Override
    protected final Long updateKeyAfterInsert(RolodexInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives null; otherwise it returns the id, which is itself null before the first
     * insert.
     */
    @Override
    public Long getKey(RolodexInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * The entity must be non-null; false means the object has no key yet, as with a record that
     * has not been inserted.
     */
    @Override
    public boolean hasKey(RolodexInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
