/*
 * Maps Group objects to rows of the quoted GROUP table and back for greenDAO, across twenty-four
 * columns. Ordinals 0 to 13 are boxed types whose null is stored as SQL NULL, the key groupId
 * among them, while ordinals 14 to 23 are primitives in NOT NULL columns. A null groupId lets
 * SQLite pick the row's key on insert, and updateKeyAfterInsert writes that key back into the
 * object. When built with a session, the DAO keeps it and passes it to each Group it attaches.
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
 * DAO for table "GROUP".
*/
public class GroupDao extends AbstractDao<Group, Long> {

    /**
     * GROUP is an SQL keyword, so every statement here wraps the name in double quotes; unquoted
     * in raw SQL, it would not parse as a table name.
     */
    public static final String TABLENAME = "GROUP";

    /**
     * Properties of entity Group.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    private DaoSession daoSession;

    /**
     * Each entry gives the ordinal, Java type, field name, primary-key flag and column name; the
     * ordinal is the column position used by createTable, by bindValues (as ordinal + 1) and by
     * the cursor reads (as offset + ordinal).
     */
    public static class Properties {
        /**
         * The key is a boxed Long, so a Group can exist without an id; null means the object has
         * no row key yet, which hasKey reports.
         */
        public final static Property GroupId = new Property(0, Long.class, "groupId", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property UrlList = new Property(2, String.class, "urlList", false, "URL_LIST");
        /**
         * Boolean fields are stored as INTEGER 1 or 0, and the boxed ones store a null Boolean as
         * NULL.
         */
        public final static Property IsNotification = new Property(3, Boolean.class, "isNotification", false, "IS_NOTIFICATION");
        public final static Property IsTop = new Property(4, Boolean.class, "isTop", false, "IS_TOP");
        public final static Property ChatBackgroud = new Property(5, String.class, "chatBackgroud", false, "CHAT_BACKGROUD");
        public final static Property GroupToken = new Property(6, String.class, "groupToken", false, "GROUP_TOKEN");
        public final static Property CreateId = new Property(7, String.class, "createId", false, "CREATE_ID");
        public final static Property MemberVersion = new Property(8, Long.class, "memberVersion", false, "MEMBER_VERSION");
        public final static Property MemberCount = new Property(9, Integer.class, "memberCount", false, "MEMBER_COUNT");
        public final static Property Pinyin = new Property(10, String.class, "pinyin", false, "PINYIN");
        public final static Property IsSecurit = new Property(11, Boolean.class, "isSecurit", false, "IS_SECURIT");
        public final static Property Type = new Property(12, Integer.class, "type", false, "TYPE");
        public final static Property Notice = new Property(13, String.class, "notice", false, "NOTICE");
        /**
         * From here on the types are primitive, matching the NOT NULL columns, so none of these
         * values can be null in the object or in the row.
         */
        public final static Property OrgId = new Property(14, long.class, "orgId", false, "ORG_ID");
        public final static Property DepartmentId = new Property(15, long.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property BackMask = new Property(16, boolean.class, "backMask", false, "BACK_MASK");
        public final static Property JoinOnlyAdmin = new Property(17, boolean.class, "joinOnlyAdmin", false, "JOIN_ONLY_ADMIN");
        public final static Property JoinAuth = new Property(18, boolean.class, "joinAuth", false, "JOIN_AUTH");
        public final static Property CanSendBida = new Property(19, boolean.class, "canSendBida", false, "CAN_SEND_BIDA");
        public final static Property CanUseAt = new Property(20, boolean.class, "canUseAt", false, "CAN_USE_AT");
        public final static Property UseCloudDisk = new Property(21, boolean.class, "useCloudDisk", false, "USE_CLOUD_DISK");
        public final static Property CloudDiskId = new Property(22, long.class, "cloudDiskId", false, "CLOUD_DISK_ID");
        public final static Property AutoFeedback = new Property(23, boolean.class, "autoFeedback", false, "AUTO_FEEDBACK");
    }


    /**
     * Without a session, daoSession stays null, and attachEntity passes null to each Group.
     */
    public GroupDao(DaoConfig config) {
        super(config);
    }
    
    public GroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept for attachEntity, which passes it to every Group this DAO attaches.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: groupId
                "\"NAME\" TEXT ," + // 1: name
                "\"URL_LIST\" TEXT ," + // 2: urlList
                "\"IS_NOTIFICATION\" INTEGER ," + // 3: isNotification
                "\"IS_TOP\" INTEGER ," + // 4: isTop
                "\"CHAT_BACKGROUD\" TEXT ," + // 5: chatBackgroud
                "\"GROUP_TOKEN\" TEXT ," + // 6: groupToken
                "\"CREATE_ID\" TEXT ," + // 7: createId
                "\"MEMBER_VERSION\" INTEGER ," + // 8: memberVersion
                "\"MEMBER_COUNT\" INTEGER ," + // 9: memberCount
                "\"PINYIN\" TEXT ," + // 10: pinyin
                "\"IS_SECURIT\" INTEGER ," + // 11: isSecurit
                "\"TYPE\" INTEGER ," + // 12: type
                "\"NOTICE\" TEXT ," + // 13: notice
                "\"ORG_ID\" INTEGER NOT NULL ," + // 14: orgId
                "\"DEPARTMENT_ID\" INTEGER NOT NULL ," + // 15: departmentId
                "\"BACK_MASK\" INTEGER NOT NULL ," + // 16: backMask
                "\"JOIN_ONLY_ADMIN\" INTEGER NOT NULL ," + // 17: joinOnlyAdmin
                "\"JOIN_AUTH\" INTEGER NOT NULL ," + // 18: joinAuth
                "\"CAN_SEND_BIDA\" INTEGER NOT NULL ," + // 19: canSendBida
                "\"CAN_USE_AT\" INTEGER NOT NULL ," + // 20: canUseAt
                "\"USE_CLOUD_DISK\" INTEGER NOT NULL ," + // 21: useCloudDisk
                "\"CLOUD_DISK_ID\" INTEGER NOT NULL ," + // 22: cloudDiskId
                "\"AUTO_FEEDBACK\" INTEGER NOT NULL );"); // 23: autoFeedback
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Quotes the keyword table name in the same way createTable does.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Group entity) {
        // Clears old bindings first because greenDAO reuses the statement and the null fields
        // below are left unbound, which yields NULL only on a cleared statement.
        stmt.clearBindings();
 
        // A null groupId leaves parameter 1 unbound, so _id gets NULL and SQLite assigns the key;
        // for example, the first insert into an empty table receives rowid 1, which
        // updateKeyAfterInsert then puts into the Group.
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(1, groupId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String urlList = entity.getUrlList();
        if (urlList != null) {
            stmt.bindString(3, urlList);
        }
 
        Boolean isNotification = entity.getIsNotification();
        if (isNotification != null) {
            // Boolean.TRUE binds 1 and Boolean.FALSE binds 0; null binds nothing, so the column
            // stays NULL and readEntity returns null again.
            stmt.bindLong(4, isNotification ? 1L: 0L);
        }
 
        Boolean isTop = entity.getIsTop();
        if (isTop != null) {
            stmt.bindLong(5, isTop ? 1L: 0L);
        }
 
        String chatBackgroud = entity.getChatBackgroud();
        if (chatBackgroud != null) {
            stmt.bindString(6, chatBackgroud);
        }
 
        String groupToken = entity.getGroupToken();
        if (groupToken != null) {
            stmt.bindString(7, groupToken);
        }
 
        String createId = entity.getCreateId();
        if (createId != null) {
            stmt.bindString(8, createId);
        }
 
        Long memberVersion = entity.getMemberVersion();
        if (memberVersion != null) {
            stmt.bindLong(9, memberVersion);
        }
 
        Integer memberCount = entity.getMemberCount();
        if (memberCount != null) {
            // The Integer is widened to long for bindLong, and the INTEGER column holds it
            // unchanged.
            stmt.bindLong(10, memberCount);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(11, pinyin);
        }
 
        Boolean isSecurit = entity.getIsSecurit();
        if (isSecurit != null) {
            stmt.bindLong(12, isSecurit ? 1L: 0L);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(13, type);
        }
 
        String notice = entity.getNotice();
        if (notice != null) {
            stmt.bindString(14, notice);
        }
        // Primitive fields are bound on every call because their columns reject NULL; the seven
        // booleans among them, from parameter 17 to 24, become 1 or 0.
        stmt.bindLong(15, entity.getOrgId());
        stmt.bindLong(16, entity.getDepartmentId());
        stmt.bindLong(17, entity.getBackMask() ? 1L: 0L);
        stmt.bindLong(18, entity.getJoinOnlyAdmin() ? 1L: 0L);
        stmt.bindLong(19, entity.getJoinAuth() ? 1L: 0L);
        stmt.bindLong(20, entity.getCanSendBida() ? 1L: 0L);
        stmt.bindLong(21, entity.getCanUseAt() ? 1L: 0L);
        stmt.bindLong(22, entity.getUseCloudDisk() ? 1L: 0L);
        stmt.bindLong(23, entity.getCloudDiskId());
        // Parameter 24 is the last one, matching the twenty-fourth column, AUTO_FEEDBACK.
        stmt.bindLong(24, entity.getAutoFeedback() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Group entity) {
        // Mirrors the DatabaseStatement version for the platform SQLiteStatement; both must change
        // together whenever a column is added, removed or moved.
        stmt.clearBindings();
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(1, groupId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String urlList = entity.getUrlList();
        if (urlList != null) {
            stmt.bindString(3, urlList);
        }
 
        Boolean isNotification = entity.getIsNotification();
        if (isNotification != null) {
            stmt.bindLong(4, isNotification ? 1L: 0L);
        }
 
        Boolean isTop = entity.getIsTop();
        if (isTop != null) {
            stmt.bindLong(5, isTop ? 1L: 0L);
        }
 
        String chatBackgroud = entity.getChatBackgroud();
        if (chatBackgroud != null) {
            stmt.bindString(6, chatBackgroud);
        }
 
        String groupToken = entity.getGroupToken();
        if (groupToken != null) {
            stmt.bindString(7, groupToken);
        }
 
        String createId = entity.getCreateId();
        if (createId != null) {
            stmt.bindString(8, createId);
        }
 
        Long memberVersion = entity.getMemberVersion();
        if (memberVersion != null) {
            stmt.bindLong(9, memberVersion);
        }
 
        Integer memberCount = entity.getMemberCount();
        if (memberCount != null) {
            stmt.bindLong(10, memberCount);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(11, pinyin);
        }
 
        Boolean isSecurit = entity.getIsSecurit();
        if (isSecurit != null) {
            stmt.bindLong(12, isSecurit ? 1L: 0L);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(13, type);
        }
 
        String notice = entity.getNotice();
        if (notice != null) {
            stmt.bindString(14, notice);
        }
        stmt.bindLong(15, entity.getOrgId());
        stmt.bindLong(16, entity.getDepartmentId());
        stmt.bindLong(17, entity.getBackMask() ? 1L: 0L);
        stmt.bindLong(18, entity.getJoinOnlyAdmin() ? 1L: 0L);
        stmt.bindLong(19, entity.getJoinAuth() ? 1L: 0L);
        stmt.bindLong(20, entity.getCanSendBida() ? 1L: 0L);
        stmt.bindLong(21, entity.getCanUseAt() ? 1L: 0L);
        stmt.bindLong(22, entity.getUseCloudDisk() ? 1L: 0L);
        stmt.bindLong(23, entity.getCloudDiskId());
        stmt.bindLong(24, entity.getAutoFeedback() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(Group entity) {
        // Runs the base attach step first, then gives the Group this DAO's session, which is null
        // if the DAO was built without one.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column may be NULL, so the key is read as a boxed Long that can itself be null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Group readEntity(Cursor cursor, int offset) {
        // Builds the Group from twenty-four arguments in column order, which must match the Group
        // constructor's parameter order. A boxed Boolean column reads NULL as null and otherwise
        // tests getShort against 0, so a stored 1 gives true and a stored 0 gives false. The
        // primitive columns from offset + 14 onward are read without a null check.
        Group entity = new Group( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // groupId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // urlList
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isNotification
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isTop
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // chatBackgroud
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // groupToken
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // createId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // memberVersion
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // memberCount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // pinyin
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isSecurit
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // type
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // notice
            cursor.getLong(offset + 14), // orgId
            cursor.getLong(offset + 15), // departmentId
            cursor.getShort(offset + 16) != 0, // backMask
            cursor.getShort(offset + 17) != 0, // joinOnlyAdmin
            cursor.getShort(offset + 18) != 0, // joinAuth
            cursor.getShort(offset + 19) != 0, // canSendBida
            cursor.getShort(offset + 20) != 0, // canUseAt
            cursor.getShort(offset + 21) != 0, // useCloudDisk
            cursor.getLong(offset + 22), // cloudDiskId
            cursor.getShort(offset + 23) != 0 // autoFeedback
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Group entity, int offset) {
        // Overwrites every field of an existing Group in place from the same columns, so callers
        // holding the object see the current row.
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrlList(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsNotification(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIsTop(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setChatBackgroud(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGroupToken(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMemberVersion(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setMemberCount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setPinyin(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsSecurit(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setType(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setNotice(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setOrgId(cursor.getLong(offset + 14));
        entity.setDepartmentId(cursor.getLong(offset + 15));
        entity.setBackMask(cursor.getShort(offset + 16) != 0);
        entity.setJoinOnlyAdmin(cursor.getShort(offset + 17) != 0);
        entity.setJoinAuth(cursor.getShort(offset + 18) != 0);
        entity.setCanSendBida(cursor.getShort(offset + 19) != 0);
        entity.setCanUseAt(cursor.getShort(offset + 20) != 0);
        entity.setUseCloudDisk(cursor.getShort(offset + 21) != 0);
        entity.setCloudDiskId(cursor.getLong(offset + 22));
        entity.setAutoFeedback(cursor.getShort(offset + 23) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Group entity, long rowId) {
        // Stores the rowid from the insert as groupId; for example, if an insert with a null
        // groupId gets rowid 8, the Group then carries 8 as its id.
        entity.setGroupId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Group entity) {
        // A null entity gives a null key, and so does a Group not yet inserted, whose id is still
        // null.
        if(entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Group entity) {
        // Reports whether the Group already has an id; greenDAO's save() uses this to choose
        // between update and insert, so a Group with a null groupId is inserted.
        return entity.getGroupId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO update and refresh Group rows through this DAO.
        return true;
    }
    
}
