/*
 * Converts Conversation objects to and from rows of the CONVERSATION table for the greenDAO base
 * class. It is keyed by a String rather than the Long keys of the other DAOs. Because the caller
 * chooses the key as text, SQLite never generates it, and updateKeyAfterInsert only returns the
 * key the entity already had. Binding uses parameter indexes equal to the property ordinals plus
 * one, and reading uses cursor offset plus ordinal. Both must follow the column order in
 * createTable.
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
 * DAO for table "CONVERSATION".
*/
public class ConversationDao extends AbstractDao<Conversation, String> {

    public static final String TABLENAME = "CONVERSATION";

    /**
     * Properties of entity Conversation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key is a String mapped to the _id column, so lookups by key compare text.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id");
        public final static Property ChatId = new Property(1, String.class, "chatId", false, "CHAT_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property UnreadCount = new Property(4, int.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property LastMessage = new Property(5, String.class, "lastMessage", false, "LAST_MESSAGE");
        public final static Property LastModifyTime = new Property(6, long.class, "lastModifyTime", false, "LAST_MODIFY_TIME");
    }


    public ConversationDao(DaoConfig config) {
        super(config);
    }
    
    public ConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is TEXT PRIMARY KEY without AUTOINCREMENT. Uniqueness is enforced but no value is
        // generated, so a plain insert of a second row with an existing id fails with a constraint
        // error.
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION\" (" + //
                "\"_id\" TEXT PRIMARY KEY ," + // 0: id
                "\"CHAT_ID\" TEXT ," + // 1: chatId
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"NAME\" TEXT ," + // 3: name
                "\"UNREAD_COUNT\" INTEGER NOT NULL ," + // 4: unreadCount
                "\"LAST_MESSAGE\" TEXT ," + // 5: lastMessage
                "\"LAST_MODIFY_TIME\" INTEGER NOT NULL );"); // 6: lastModifyTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Conversation entity) {
        // Clearing first keeps a null id, chatId, name or lastMessage from inheriting the previous
        // entity's bound value.
        stmt.clearBindings();
 
        // The key is bound as text at index 1; when it is null the parameter stays unbound, so
        // NULL is written.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String chatId = entity.getChatId();
        if (chatId != null) {
            stmt.bindString(2, chatId);
        }
        stmt.bindLong(3, entity.getType());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        // unreadCount and lastModifyTime are primitives bound every time, so a new object writes 0
        // for both.
        stmt.bindLong(5, entity.getUnreadCount());
 
        String lastMessage = entity.getLastMessage();
        if (lastMessage != null) {
            stmt.bindString(6, lastMessage);
        }
        stmt.bindLong(7, entity.getLastModifyTime());
    }

    /**
     * Same bindings on the raw Android statement; change both overloads together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Conversation entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String chatId = entity.getChatId();
        if (chatId != null) {
            stmt.bindString(2, chatId);
        }
        stmt.bindLong(3, entity.getType());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getUnreadCount());
 
        String lastMessage = entity.getLastMessage();
        if (lastMessage != null) {
            stmt.bindString(6, lastMessage);
        }
        stmt.bindLong(7, entity.getLastModifyTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key at offset + 0, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Conversation readEntity(Cursor cursor, int offset) {
        // type, unreadCount and lastModifyTime are read without a null check because their columns
        // are NOT NULL. For example, the row ("k1", "c1", 2, "Team", 3, "hi", 500) gives a
        // conversation named Team with 3 unread messages.
        Conversation entity = new Conversation( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chatId
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getInt(offset + 4), // unreadCount
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastMessage
            cursor.getLong(offset + 6) // lastModifyTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Conversation entity, int offset) {
        // Refreshes an existing Conversation from the same columns, overwriting every field
        // including the key.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChatId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUnreadCount(cursor.getInt(offset + 4));
        entity.setLastMessage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastModifyTime(cursor.getLong(offset + 6));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Conversation entity, long rowId) {
        // The SQLite row id is ignored because the key is the text id, which the insert did not
        // change, so the entity's own id is returned as is.
        return entity.getId();
    }
    
    @Override
    public String getKey(Conversation entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Conversation entity) {
        // Needs a non-null entity; true once a text id has been assigned.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
