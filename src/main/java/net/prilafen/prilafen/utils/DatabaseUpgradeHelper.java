/*
 * A DaoMaster.OpenHelper subclass whose upgrade step passes four DAO classes to
 * MigrationHelper.migrate.
 */
package net.prilafen.prilafen.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.prilafen.bean.ChosenPostDao;
import com.prilafen.bean.DaoMaster;
import com.prilafen.bean.HomePageDao;
import com.prilafen.bean.HomePageNewDao;
import com.prilafen.bean.HotPostDao;

/**
 * 数据库更新帮助类
 */
class DatabaseUpgradeHelper extends DaoMaster.OpenHelper {

    public DatabaseUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The same four classes are passed for every oldVersion/newVersion pair, because the
        // version numbers are not read; a DAO has to be listed here to take part in the migration.
        MigrationHelper.migrate(db, ChosenPostDao.class, HomePageDao.class, HomePageNewDao.class, HotPostDao.class);
    }
}
