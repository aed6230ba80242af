/*
 * Sets up a greenDAO schema of thirteen tables and creates sessions over it. createAllTables and
 * dropAllTables call each DAO's static createTable or dropTable in turn. The constructor registers
 * the same DAO classes, so each has a config in daoConfigMap, and newSession passes that map to a
 * DaoSession, which clones every config. OpenHelper creates the tables in a fresh database file,
 * while DevOpenHelper handles a version increase by dropping and recreating every table, which
 * deletes all stored rows.
 */
package com.belrebex.base.core.db.generator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs. Every DAO of the app is registered in the
 * constructor and has its createTable/dropTable line below, so a new entity is added in these
 * three places and in DaoSession.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the helpers and to the base master; opening an existing database file that has a
     * lower version triggers onUpgrade, which in DevOpenHelper wipes all tables.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, each statement is skipped for a table that already exists; with
        // false, an existing table makes the CREATE fail.
        ConversationDao.createTable(db, ifNotExists);
        CustomSmileEntityDao.createTable(db, ifNotExists);
        DealMessageDao.createTable(db, ifNotExists);
        EmojiMessageEntityDao.createTable(db, ifNotExists);
        GroupDao.createTable(db, ifNotExists);
        MessageEntityDao.createTable(db, ifNotExists);
        TrailRecordEntityDao.createTable(db, ifNotExists);
        RolodexGroupEntityDao.createTable(db, ifNotExists);
        RolodexInfoDao.createTable(db, ifNotExists);
        BCradInfoDao.createTable(db, ifNotExists);
        AppClickEntityDao.createTable(db, ifNotExists);
        AppOrderEntityDao.createTable(db, ifNotExists);
        AppInfoEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes the DROP fail, so callers that cannot be sure
        // every table exists pass true.
        ConversationDao.dropTable(db, ifExists);
        CustomSmileEntityDao.dropTable(db, ifExists);
        DealMessageDao.dropTable(db, ifExists);
        EmojiMessageEntityDao.dropTable(db, ifExists);
        GroupDao.dropTable(db, ifExists);
        MessageEntityDao.dropTable(db, ifExists);
        TrailRecordEntityDao.dropTable(db, ifExists);
        RolodexGroupEntityDao.dropTable(db, ifExists);
        RolodexInfoDao.dropTable(db, ifExists);
        BCradInfoDao.dropTable(db, ifExists);
        AppClickEntityDao.dropTable(db, ifExists);
        AppOrderEntityDao.dropTable(db, ifExists);
        AppInfoEntityDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file and runs onCreate or onUpgrade first, so the
        // tables are in place before the session is built.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database interface so that both constructors
        // end in the same registration code.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig to daoConfigMap, and DaoSession looks up one entry
        // per DAO and clones it; a DAO left out here makes that lookup return null and the session
        // constructor throw.
        registerDaoClass(ConversationDao.class);
        registerDaoClass(CustomSmileEntityDao.class);
        registerDaoClass(DealMessageDao.class);
        registerDaoClass(EmojiMessageEntityDao.class);
        registerDaoClass(GroupDao.class);
        registerDaoClass(MessageEntityDao.class);
        registerDaoClass(TrailRecordEntityDao.class);
        registerDaoClass(RolodexGroupEntityDao.class);
        registerDaoClass(RolodexInfoDao.class);
        registerDaoClass(BCradInfoDao.class);
        registerDaoClass(AppClickEntityDao.class);
        registerDaoClass(AppOrderEntityDao.class);
        registerDaoClass(AppInfoEntityDao.class);
    }

    public DaoSession newSession() {
        // Session scope keeps one object per key for the life of the session, so two loads of the
        // same row return the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false because the tables are absent here: this runs on a new file, or after
            // DevOpenHelper has dropped them.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Drops with ifExists true so that a table absent from the old version does not stop
            // the upgrade, then rebuilds the current schema; every row is lost, whatever
            // oldVersion and newVersion are.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
