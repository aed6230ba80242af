/*
 * Maps MessageEntity objects to rows of the MESSAGE_ENTITY SQLite table for greenDAO's
 * AbstractDao, which calls these hooks to create or drop the table, bind an entity's fields to
 * insert or update statements, and turn cursor rows back into entities. Column position is the
 * shared contract: each field's Properties ordinal, its place in the CREATE TABLE list, its bind
 * index (ordinal plus one) and its cursor offset in readEntity must all agree. The key is a
 * primitive long stored in "_id" with no AUTOINCREMENT, so every insert carries the caller's
 * messageId.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.base.core.db.entity.MessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MESSAGE_ENTITY".
*/
public class MessageEntityDao extends AbstractDao<MessageEntity, Long> {

    /**
     * Must stay equal to the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "MESSAGE_ENTITY";

    /**
     * Properties of entity MessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position, used as the cursor offset in readEntity and,
         * plus one, as the bind index; true marks the primary key, and the last argument is the
         * SQL column, so messageId lives in "_id".
         */
        public final static Property MessageId = new Property(0, long.class, "messageId", true, "_id");
        public final static Property Cid = new Property(1, String.class, "cid", false, "CID");
        public final static Property ChatType = new Property(2, int.class, "chatType", false, "CHAT_TYPE");
        public final static Property SendId = new Property(3, String.class, "sendId", false, "SEND_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property SendTime = new Property(7, long.class, "sendTime", false, "SEND_TIME");
        public final static Property TopicId = new Property(8, long.class, "topicId", false, "TOPIC_ID");
        public final static Property Reply = new Property(9, String.class, "reply", false, "REPLY");
        public final static Property AtUids = new Property(10, String.class, "atUids", false, "AT_UIDS");
        /**
         * Boolean properties are stored as INTEGER 1 or 0 and are read back as true for any
         * nonzero value.
         */
        public final static Property NeedBack = new Property(11, boolean.class, "needBack", false, "NEED_BACK");
        public final static Property Bida = new Property(12, boolean.class, "bida", false, "BIDA");
        public final static Property Read = new Property(13, boolean.class, "read", false, "READ");
        public final static Property Deleted = new Property(14, boolean.class, "deleted", false, "DELETED");
    }


    public MessageEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Like the constructor above, but also hands a DaoSession to AbstractDao; neither constructor
     * adds state of its own.
     */
    public MessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "MESSAGE_ENTITY" (...),
        // so a repeat call on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is NOT NULL and has no AUTOINCREMENT, so SQLite never picks the key; every primitive
        // field maps to a NOT NULL column, while String fields map to nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: messageId
                "\"CID\" TEXT ," + // 1: cid
                "\"CHAT_TYPE\" INTEGER NOT NULL ," + // 2: chatType
                "\"SEND_ID\" TEXT ," + // 3: sendId
                "\"NAME\" TEXT ," + // 4: name
                "\"CONTENT\" TEXT ," + // 5: content
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"SEND_TIME\" INTEGER NOT NULL ," + // 7: sendTime
                "\"TOPIC_ID\" INTEGER NOT NULL ," + // 8: topicId
                "\"REPLY\" TEXT ," + // 9: reply
                "\"AT_UIDS\" TEXT ," + // 10: atUids
                "\"NEED_BACK\" INTEGER NOT NULL ," + // 11: needBack
                "\"BIDA\" INTEGER NOT NULL ," + // 12: bida
                "\"READ\" INTEGER NOT NULL ," + // 13: read
                "\"DELETED\" INTEGER NOT NULL );"); // 14: deleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping an absent table is skipped quietly; with false, SQLite
        // reports an error for a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills a reused insert or update statement; bind positions are 1-based, so a field with
     * ordinal n goes to index n+1, e.g. content (ordinal 5) binds at 6.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageEntity entity) {
        // Clearing first is what turns a null String into SQL NULL: a skipped index would
        // otherwise keep the previous entity's value when the statement is reused.
        stmt.clearBindings();
        // messageId is bound without a null check because it is a primitive long; it becomes the
        // row's _id.
        stmt.bindLong(1, entity.getMessageId());
 
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }
        stmt.bindLong(3, entity.getChatType());
 
        String sendId = entity.getSendId();
        if (sendId != null) {
            stmt.bindString(4, sendId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getSendTime());
        stmt.bindLong(9, entity.getTopicId());
 
        String reply = entity.getReply();
        if (reply != null) {
            stmt.bindString(10, reply);
        }
 
        String atUids = entity.getAtUids();
        if (atUids != null) {
            stmt.bindString(11, atUids);
        }
        // true is written as 1 and false as 0; readEntity turns them back with != 0.
        stmt.bindLong(12, entity.getNeedBack() ? 1L: 0L);
        stmt.bindLong(13, entity.getBida() ? 1L: 0L);
        stmt.bindLong(14, entity.getRead() ? 1L: 0L);
        stmt.bindLong(15, entity.getDeleted() ? 1L: 0L);
    }

    /**
     * Same bindings for the platform SQLiteStatement; any column change has to be made identically
     * in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMessageId());
 
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }
        stmt.bindLong(3, entity.getChatType());
 
        String sendId = entity.getSendId();
        if (sendId != null) {
            stmt.bindString(4, sendId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getSendTime());
        stmt.bindLong(9, entity.getTopicId());
 
        String reply = entity.getReply();
        if (reply != null) {
            stmt.bindString(10, reply);
        }
 
        String atUids = entity.getAtUids();
        if (atUids != null) {
            stmt.bindString(11, atUids);
        }
        stmt.bindLong(12, entity.getNeedBack() ? 1L: 0L);
        stmt.bindLong(13, entity.getBida() ? 1L: 0L);
        stmt.bindLong(14, entity.getRead() ? 1L: 0L);
        stmt.bindLong(15, entity.getDeleted() ? 1L: 0L);
    }

    /**
     * offset is the index of this entity's first column in the cursor, so _id is at offset + 0;
     * there is no null check because the column is NOT NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from columns offset through offset + 14 in ordinal order; text columns
     * are checked with isNull and read as null, while NOT NULL numeric columns are read directly.
     */
    @Override
    public MessageEntity readEntity(Cursor cursor, int offset) {
        MessageEntity entity = new MessageEntity( //
            cursor.getLong(offset + 0), // messageId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cid
            cursor.getInt(offset + 2), // chatType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sendId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.getInt(offset + 6), // type
            cursor.getLong(offset + 7), // sendTime
            cursor.getLong(offset + 8), // topicId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // reply
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // atUids
            cursor.getShort(offset + 11) != 0, // needBack
            cursor.getShort(offset + 12) != 0, // bida
            cursor.getShort(offset + 13) != 0, // read
            cursor.getShort(offset + 14) != 0 // deleted
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the same column positions as the
     * constructor-based readEntity, so a column change must be mirrored in both.
     */
    @Override
    public void readEntity(Cursor cursor, MessageEntity entity, int offset) {
        entity.setMessageId(cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChatType(cursor.getInt(offset + 2));
        entity.setSendId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setSendTime(cursor.getLong(offset + 7));
        entity.setTopicId(cursor.getLong(offset + 8));
        entity.setReply(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAtUids(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // getShort(...) != 0 gives true for 1 and false for 0, matching the 1L/0L written in
        // bindValues.
        entity.setNeedBack(cursor.getShort(offset + 11) != 0);
        entity.setBida(cursor.getShort(offset + 12) != 0);
        entity.setRead(cursor.getShort(offset + 13) != 0);
        entity.setDeleted(cursor.getShort(offset + 14) != 0);
     }
    
    /**
     * Because _id is an INTEGER PRIMARY KEY, the rowId SQLite reports is the messageId that was
     * bound; writing it back keeps the entity and its row in step.
     */
    @Override
    protected final Long updateKeyAfterInsert(MessageEntity entity, long rowId) {
        entity.setMessageId(rowId);
        return rowId;
    }
    
    /**
     * Returns null only for a null entity; otherwise the primitive messageId is boxed, so an
     * entity always reports a key, 0 included.
     */
    @Override
    public Long getKey(MessageEntity entity) {
        if(entity != null) {
            return entity.getMessageId();
        } else {
            return null;
        }
    }

    /**
     * The key is a primitive long and so is never absent; asking whether it is set throws
     * UnsupportedOperationException instead of answering.
     */
    @Override
    public boolean hasKey(MessageEntity entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returns true; readEntity with an existing entity already relies on MessageEntity having a
     * setter for every column.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
