/*
 * Maps EmojiMessageEntity objects to rows of the EMOJI_MESSAGE_ENTITY SQLite table for greenDAO's
 * AbstractDao, keyed by the long msgId stored in the _id column. createTable and dropTable create
 * or remove the table, and createTable also adds a unique index. bindValues writes an entity's
 * fields into an insert or update statement, and readKey and the readEntity methods read them back
 * from a cursor. Every method uses the same column order (msgId, uid, userName, type, sendTime,
 * masterId, bAdd, chatId), so statement slot n+1 and cursor column offset+n refer to the same
 * field.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.base.core.db.entity.EmojiMessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "EMOJI_MESSAGE_ENTITY".
*/
public class EmojiMessageEntityDao extends AbstractDao<EmojiMessageEntity, Long> {

    public static final String TABLENAME = "EMOJI_MESSAGE_ENTITY";

    /**
     * Properties of entity EmojiMessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal matches the column's position in createTable and its cursor offset in
         * readEntity. The true flag marks msgId as the primary key, stored in the _id column.
         */
        public final static Property MsgId = new Property(0, long.class, "msgId", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property SendTime = new Property(4, long.class, "sendTime", false, "SEND_TIME");
        public final static Property MasterId = new Property(5, long.class, "masterId", false, "MASTER_ID");
        public final static Property BAdd = new Property(6, boolean.class, "bAdd", false, "B_ADD");
        public final static Property ChatId = new Property(7, long.class, "chatId", false, "CHAT_ID");
    }


    public EmojiMessageEntityDao(DaoConfig config) {
        super(config);
    }
    
    public EmojiMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, both the table and the index statements get IF NOT EXISTS, so
        // running this on a database that already has them does not raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EMOJI_MESSAGE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: msgId
                "\"UID\" TEXT," + // 1: uid
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"SEND_TIME\" INTEGER NOT NULL ," + // 4: sendTime
                "\"MASTER_ID\" INTEGER NOT NULL ," + // 5: masterId
                "\"B_ADD\" INTEGER NOT NULL ," + // 6: bAdd
                "\"CHAT_ID\" INTEGER NOT NULL );"); // 7: chatId
        // The unique index covers MASTER_ID, _id, TYPE and UID together, so an insert that repeats
        // all four values fails with a constraint error.
        db.execSQL( "CREATE UNIQUE INDEX " + constraint + "IDX_EMOJI_MESSAGE_ENTITY_MASTER_ID__id_TYPE_UID ON \"EMOJI_MESSAGE_ENTITY\"" +
                " (\"MASTER_ID\" ASC,\"_id\" ASC,\"TYPE\" ASC,\"UID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EMOJI_MESSAGE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EmojiMessageEntity entity) {
        // Clearing first matters because uid and userName are only bound when non-null. A skipped
        // slot then binds as SQL NULL instead of keeping a value from the previous entity bound on
        // the same statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMsgId());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getSendTime());
        stmt.bindLong(6, entity.getMasterId());
        // The boolean is stored in the INTEGER B_ADD column as 1 or 0.
        stmt.bindLong(7, entity.getBAdd() ? 1L: 0L);
        stmt.bindLong(8, entity.getChatId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EmojiMessageEntity entity) {
        // This is the same binding as the DatabaseStatement overload, for the platform
        // SQLiteStatement type, and the two must be changed together when a column changes.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMsgId());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getSendTime());
        stmt.bindLong(6, entity.getMasterId());
        stmt.bindLong(7, entity.getBAdd() ? 1L: 0L);
        stmt.bindLong(8, entity.getChatId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so _id is read at
        // offset + 0. A nonzero offset lets the entity be read out of a wider row.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EmojiMessageEntity readEntity(Cursor cursor, int offset) {
        // Only the two TEXT columns are checked with isNull, because the other columns are
        // declared NOT NULL and are read directly. bAdd becomes true for any nonzero stored value.
        EmojiMessageEntity entity = new EmojiMessageEntity( //
            cursor.getLong(offset + 0), // msgId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.getInt(offset + 3), // type
            cursor.getLong(offset + 4), // sendTime
            cursor.getLong(offset + 5), // masterId
            cursor.getShort(offset + 6) != 0, // bAdd
            cursor.getLong(offset + 7) // chatId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EmojiMessageEntity entity, int offset) {
        entity.setMsgId(cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setSendTime(cursor.getLong(offset + 4));
        entity.setMasterId(cursor.getLong(offset + 5));
        entity.setBAdd(cursor.getShort(offset + 6) != 0);
        entity.setChatId(cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EmojiMessageEntity entity, long rowId) {
        // The row id SQLite returns after an insert is written back as msgId. Because _id is
        // declared INTEGER PRIMARY KEY, the row id and _id are the same value.
        entity.setMsgId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EmojiMessageEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getMsgId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(EmojiMessageEntity entity) {
        // This always throws, because msgId is a primitive long and has no null state to test for.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the DAO run updates on existing rows of this table.
        return true;
    }
    
}
