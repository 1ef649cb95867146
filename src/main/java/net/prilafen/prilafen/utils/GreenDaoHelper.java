package net.prilafen.prilafen.utils;

import android.content.Context;

import com.prilafen.bean.DaoMaster;
import com.prilafen.bean.DaoSession;

/**
 * 数据库（greenDAO）：opens the app's cache database once, through DatabaseUpgradeHelper so that
 * an upgrade keeps the cached rows, and hands out the one session.
 */
public class GreenDaoHelper {

    private static final String DB_NAME = "prilafen.db";

    private final DaoSession daoSession;

    public GreenDaoHelper(Context context) {
        DatabaseUpgradeHelper helper = new DatabaseUpgradeHelper(context.getApplicationContext(), DB_NAME, null);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
