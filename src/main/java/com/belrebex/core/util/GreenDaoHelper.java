/*
 * Opens a writable greenDAO database with the given name through DbOpenHelper, using the
 * application context from ComponentContext.
 */
package com.belrebex.core.util;

import com.belrebex.base.core.db.DbOpenHelper;
import com.belrebex.component.ComponentContext;

import org.greenrobot.greendao.database.Database;

public class GreenDaoHelper {

    /**
     * 打开可写数据库
     *
     * @return 可写数据库
     */
    public static Database openWritableDb(String dbName, String password) {
        DbOpenHelper helper = new DbOpenHelper(ComponentContext.getContext(), dbName, null);
        return helper.getWritableDb();
    }
}
