/*
 * Maps TrailRecordEntity objects to rows of the TRAIL_RECORD_ENTITY SQLite table for greenDAO's
 * AbstractDao, keyed by a nullable Long id. Properties fixes each field's position: ordinal n is
 * cursor column offset+n when reading and statement parameter n+1 when writing. createTable
 * declares the columns in that same order. On insert, bindValues fills a reused statement, SQLite
 * assigns the row id, and updateKeyAfterInsert writes it back into the entity; on query,
 * readEntity builds or refills an entity from the cursor. Adding or moving a column means changing
 * Properties, createTable, both bindValues and both readEntity together.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.base.core.db.entity.TrailRecordEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TRAIL_RECORD_ENTITY".
*/
public class TrailRecordEntityDao extends AbstractDao<TrailRecordEntity, Long> {

    /**
     * The same name is written out literally in createTable and dropTable, so a rename has to
     * change all three.
     */
    public static final String TABLENAME = "TRAIL_RECORD_ENTITY";

    /**
     * Properties of entity TrailRecordEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the true flag), stored in column _id; the boxed Long lets
         * an unsaved entity have no id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive long, so its column is NOT NULL and readEntity reads it without a null
         * check; the same holds for every primitive-typed property below.
         */
        public final static Property StartTime = new Property(1, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(2, long.class, "endTime", false, "END_TIME");
        public final static Property CurrentTime = new Property(3, long.class, "currentTime", false, "CURRENT_TIME");
        /**
         * String properties map to nullable TEXT columns: a null field is left unbound on write
         * and read back as null.
         */
        public final static Property StartPoint = new Property(4, String.class, "startPoint", false, "START_POINT");
        public final static Property EndPoint = new Property(5, String.class, "endPoint", false, "END_POINT");
        public final static Property CurrentPoint = new Property(6, String.class, "currentPoint", false, "CURRENT_POINT");
        public final static Property Date = new Property(7, String.class, "date", false, "DATE");
        public final static Property RecordPath = new Property(8, String.class, "recordPath", false, "RECORD_PATH");
        public final static Property Distance = new Property(9, double.class, "distance", false, "DISTANCE");
        public final static Property ShareUids = new Property(10, String.class, "shareUids", false, "SHARE_UIDS");
        public final static Property RecordId = new Property(11, long.class, "recordId", false, "RECORD_ID");
        public final static Property ContrailTag = new Property(12, String.class, "contrailTag", false, "CONTRAIL_TAG");
        public final static Property CloseType = new Property(13, int.class, "closeType", false, "CLOSE_TYPE");
        public final static Property Uid = new Property(14, String.class, "uid", false, "UID");
        public final static Property OrgId = new Property(15, long.class, "orgId", false, "ORG_ID");
        public final static Property UserName = new Property(16, String.class, "userName", false, "USER_NAME");
        /**
         * Last ordinal is 17, so one entity spans 18 cursor columns and 18 statement parameters.
         */
        public final static Property Mobile = new Property(17, String.class, "mobile", false, "MOBILE");
    }


    public TrailRecordEntityDao(DaoConfig config) {
        super(config);
    }
    
    public TrailRecordEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every identifier is double-quoted, which lets keywords such as CURRENT_TIME and DATE
        // serve as column names; AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"TRAIL_RECORD_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"START_TIME\" INTEGER NOT NULL ," + // 1: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 2: endTime
                "\"CURRENT_TIME\" INTEGER NOT NULL ," + // 3: currentTime
                "\"START_POINT\" TEXT ," + // 4: startPoint
                "\"END_POINT\" TEXT ," + // 5: endPoint
                "\"CURRENT_POINT\" TEXT ," + // 6: currentPoint
                "\"DATE\" TEXT ," + // 7: date
                "\"RECORD_PATH\" TEXT ," + // 8: recordPath
                "\"DISTANCE\" REAL NOT NULL ," + // 9: distance
                "\"SHARE_UIDS\" TEXT ," + // 10: shareUids
                "\"RECORD_ID\" INTEGER NOT NULL ," + // 11: recordId
                "\"CONTRAIL_TAG\" TEXT ," + // 12: contrailTag
                "\"CLOSE_TYPE\" INTEGER NOT NULL ," + // 13: closeType
                "\"UID\" TEXT ," + // 14: uid
                "\"ORG_ID\" INTEGER NOT NULL ," + // 15: orgId
                "\"USER_NAME\" TEXT ," + // 16: userName
                "\"MOBILE\" TEXT);"); // 17: mobile
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps dropping an absent table from raising an error; the rows are lost either
        // way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRAIL_RECORD_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TrailRecordEntity entity) {
        // The statement is reused across entities and null fields are skipped rather than bound,
        // so clearing first makes every skipped parameter NULL instead of the previous entity's
        // value.
        stmt.clearBindings();
 
        // An unset id leaves parameter 1 NULL, and SQLite then assigns the next row id; a set id
        // is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter index is the property ordinal plus one, because statement parameters start at
        // 1: startTime, ordinal 1, goes to parameter 2.
        stmt.bindLong(2, entity.getStartTime());
        stmt.bindLong(3, entity.getEndTime());
        stmt.bindLong(4, entity.getCurrentTime());
 
        String startPoint = entity.getStartPoint();
        if (startPoint != null) {
            stmt.bindString(5, startPoint);
        }
 
        String endPoint = entity.getEndPoint();
        if (endPoint != null) {
            stmt.bindString(6, endPoint);
        }
 
        String currentPoint = entity.getCurrentPoint();
        if (currentPoint != null) {
            stmt.bindString(7, currentPoint);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(8, date);
        }
 
        String recordPath = entity.getRecordPath();
        if (recordPath != null) {
            stmt.bindString(9, recordPath);
        }
        // distance is a primitive double and is always bound, matching its REAL NOT NULL column.
        stmt.bindDouble(10, entity.getDistance());
 
        String shareUids = entity.getShareUids();
        if (shareUids != null) {
            stmt.bindString(11, shareUids);
        }
        stmt.bindLong(12, entity.getRecordId());
 
        String contrailTag = entity.getContrailTag();
        if (contrailTag != null) {
            stmt.bindString(13, contrailTag);
        }
        stmt.bindLong(14, entity.getCloseType());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(15, uid);
        }
        stmt.bindLong(16, entity.getOrgId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(17, userName);
        }
 
        String mobile = entity.getMobile();
        // mobile has ordinal 17, so parameter 18 is the highest index bound.
        if (mobile != null) {
            stmt.bindString(18, mobile);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for a plain SQLiteStatement; the two must
     * stay in step, parameter for parameter.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TrailRecordEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStartTime());
        stmt.bindLong(3, entity.getEndTime());
        stmt.bindLong(4, entity.getCurrentTime());
 
        String startPoint = entity.getStartPoint();
        if (startPoint != null) {
            stmt.bindString(5, startPoint);
        }
 
        String endPoint = entity.getEndPoint();
        if (endPoint != null) {
            stmt.bindString(6, endPoint);
        }
 
        String currentPoint = entity.getCurrentPoint();
        if (currentPoint != null) {
            stmt.bindString(7, currentPoint);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(8, date);
        }
 
        String recordPath = entity.getRecordPath();
        if (recordPath != null) {
            stmt.bindString(9, recordPath);
        }
        stmt.bindDouble(10, entity.getDistance());
 
        String shareUids = entity.getShareUids();
        if (shareUids != null) {
            stmt.bindString(11, shareUids);
        }
        stmt.bindLong(12, entity.getRecordId());
 
        String contrailTag = entity.getContrailTag();
        if (contrailTag != null) {
            stmt.bindString(13, contrailTag);
        }
        stmt.bindLong(14, entity.getCloseType());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(15, uid);
        }
        stmt.bindLong(16, entity.getOrgId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(17, userName);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(18, mobile);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so with offset 3 the id is read
        // from column 3; a NULL id comes back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TrailRecordEntity readEntity(Cursor cursor, int offset) {
        // Values go to the constructor by position in property order, so it must take its 18
        // arguments in exactly this order; swapping two String arguments would still compile and
        // mix up the fields.
        TrailRecordEntity entity = new TrailRecordEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // startTime
            cursor.getLong(offset + 2), // endTime
            cursor.getLong(offset + 3), // currentTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // startPoint
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // endPoint
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // currentPoint
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // date
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // recordPath
            cursor.getDouble(offset + 9), // distance
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // shareUids
            cursor.getLong(offset + 11), // recordId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // contrailTag
            cursor.getInt(offset + 13), // closeType
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // uid
            cursor.getLong(offset + 15), // orgId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // userName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // mobile
        );
        return entity;
    }
     
    /**
     * Refills an existing entity in place using the same column layout as the method above; with
     * offset 0, mobile comes from column 17.
     */
    @Override
    public void readEntity(Cursor cursor, TrailRecordEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Primitive columns are read directly with no null check, because createTable declares
        // them NOT NULL.
        entity.setStartTime(cursor.getLong(offset + 1));
        entity.setEndTime(cursor.getLong(offset + 2));
        entity.setCurrentTime(cursor.getLong(offset + 3));
        entity.setStartPoint(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEndPoint(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCurrentPoint(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRecordPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDistance(cursor.getDouble(offset + 9));
        entity.setShareUids(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRecordId(cursor.getLong(offset + 11));
        entity.setContrailTag(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCloseType(cursor.getInt(offset + 13));
        entity.setUid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOrgId(cursor.getLong(offset + 15));
        entity.setUserName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMobile(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /**
     * Receives the row id SQLite chose for the insert and stores it, so later getKey and hasKey
     * calls see the entity as saved. For a preset id the row id equals that id, so nothing
     * changes.
     */
    @Override
    protected final Long updateKeyAfterInsert(TrailRecordEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one that has no id yet.
     */
    @Override
    public Long getKey(TrailRecordEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once an id is set, either by the caller or by updateKeyAfterInsert after an insert.
     */
    @Override
    public boolean hasKey(TrailRecordEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets AbstractDao update existing rows of this table in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
