package com.belrebex.base.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belrebex.base.core.db.generator.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app's database. A newer schema keeps the data: the tables that are missing are
 * created, and the ones already there are left as they are.
 */
public class DbOpenHelper extends DaoMaster.OpenHelper {

    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.createAllTables(db, true);
    }
}
