/*
 * Schema upgrade that keeps data: migrate runs four steps in a fixed order, first copying each
 * existing table into a TEMPORARY table named with a "_TEMP" suffix, then dropping and recreating
 * all tables through their DAOs, then copying back the columns the old and new schemas share. The
 * order matters, because the copies must exist before the drop and the new tables before the
 * restore. The copies are temporary tables, so restoreData looks for them in the temporary schema,
 * not the main one. A table that did not exist before is created empty and skipped in both the
 * copy and the restore.
 */
package net.prilafen.prilafen.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据库升级迁移：keeps the rows of the given tables across a schema change.
 * <p>
 * Each existing table is copied to a temporary table, all tables are dropped and created again
 * from their DAOs, and the columns that still exist are copied back.
 */
public class MigrationHelper {

    private static final String TAG = "MigrationHelper";
    /**
     * The SQLite schema table that lists the permanent tables.
     */
    private static final String SQLITE_MASTER = "sqlite_master";
    /**
     * The SQLite schema table that lists the temporary tables, where the "_TEMP" copies live.
     */
    private static final String SQLITE_TEMP_MASTER = "sqlite_temp_master";

    @SafeVarargs
    public static void migrate(SQLiteDatabase sqliteDatabase, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // Wraps the platform database in greenDAO's Database type, which DaoConfig and the
        // generated DAO methods take.
        Database database = new StandardDatabase(sqliteDatabase);
        generateTempTables(database, daoClasses);
        dropAllTables(database, true, daoClasses);
        createAllTables(database, false, daoClasses);
        restoreData(database, daoClasses);
    }

    private static void generateTempTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // DaoConfig reads the table name and the column properties from the DAO class.
            DaoConfig daoConfig = new DaoConfig(db, daoClass);
            String tableName = daoConfig.tablename;
            if (!isTableExists(db, false, tableName)) {
                continue;
            }
            // For example, a table NOTE is copied to NOTE_TEMP.
            String tempTableName = daoConfig.tablename.concat("_TEMP");
            // Removes a copy left over from an earlier run on the same connection, which would
            // make the CREATE fail.
            db.execSQL("DROP TABLE IF EXISTS \"" + tempTableName + "\";");
            // CREATE ... AS SELECT copies the column names and rows, not keys or constraints,
            // which the copy does not need.
            db.execSQL("CREATE TEMPORARY TABLE \"" + tempTableName + "\" AS SELECT * FROM \"" + tableName + "\";");
        }
    }

    /**
     * Returns false for a null database, an empty name, no result row, or a query that throws
     * (logged); count stays 0 in the last case.
     */
    private static boolean isTableExists(Database db, boolean isTemp, String tableName) {
        if (db == null || TextUtils.isEmpty(tableName)) {
            return false;
        }
        String dbName = isTemp ? SQLITE_TEMP_MASTER : SQLITE_MASTER;
        String sql = "SELECT COUNT(*) FROM " + dbName + " WHERE type = ? AND name = ?";
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = db.rawQuery(sql, new String[]{"table", tableName});
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            count = cursor.getInt(0);
        } catch (Exception e) {
            Log.e(TAG, "table check failed: " + tableName, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count > 0;
    }

    private static void dropAllTables(Database db, boolean ifExists, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // IF EXISTS lets the drop pass for tables that never existed.
        reflectMethod(db, "dropTable", ifExists, daoClasses);
    }

    private static void createAllTables(Database db, boolean ifNotExists, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // Plain CREATE TABLE is enough, since every table in the list was just dropped.
        reflectMethod(db, "createTable", ifNotExists, daoClasses);
    }

    /**
     * Calls the generated static createTable/dropTable of each DAO.
     */
    private static void reflectMethod(Database db, String methodName, boolean isExists, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        if (daoClasses.length < 1) {
            return;
        }
        try {
            for (Class<? extends AbstractDao<?, ?>> cls : daoClasses) {
                // greenDAO generates static createTable(Database, boolean) and dropTable(Database,
                // boolean) on each DAO; getDeclaredMethod only finds them on that class itself.
                Method method = cls.getDeclaredMethod(methodName, Database.class, boolean.class);
                // The receiver is null because the method is static.
                method.invoke(null, db, isExists);
            }
        } catch (Exception e) {
            // The first DAO that fails stops the whole migration, with the cause kept.
            throw new IllegalStateException("greenDAO " + methodName + " failed", e);
        }
    }

    private static void restoreData(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig daoConfig = new DaoConfig(db, daoClass);
            String tableName = daoConfig.tablename;
            String tempTableName = daoConfig.tablename.concat("_TEMP");
            if (!isTableExists(db, true, tempTableName)) {
                continue;
            }
            // Only the columns that both the old copy and the new table have are carried over.
            List<String> tempColumns = getColumns(db, tempTableName);
            ArrayList<String> properties = new ArrayList<>(tempColumns.size());
            // Walks the new schema's columns and keeps those the old copy also has. Example: old
            // (_id, TITLE, OLD_FLAG) and new (_id, TITLE, BODY) copy "_id","TITLE"; BODY starts
            // empty and OLD_FLAG is lost.
            for (int j = 0; j < daoConfig.properties.length; j++) {
                String columnName = daoConfig.properties[j].columnName;
                if (tempColumns.contains(columnName)) {
                    properties.add("\"" + columnName + "\"");
                }
            }
            // With no column in common nothing is inserted and the new table stays empty, but the
            // copy is still dropped.
            if (properties.size() > 0) {
                final String columnSQL = TextUtils.join(",", properties);
                db.execSQL("INSERT INTO \"" + tableName + "\" (" + columnSQL + ") SELECT "
                        + columnSQL + " FROM \"" + tempTableName + "\";");
            }
            db.execSQL("DROP TABLE \"" + tempTableName + "\"");
        }
    }

    private static List<String> getColumns(Database db, String tableName) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows, but the cursor still reports the column names.
            cursor = db.rawQuery("SELECT * FROM \"" + tableName + "\" LIMIT 0", null);
            if (cursor != null && cursor.getColumnCount() > 0) {
                columns = Arrays.asList(cursor.getColumnNames());
            }
        } catch (Exception e) {
            // On failure the list stays empty, so restoreData copies nothing back for that table.
            Log.e(TAG, "column read failed: " + tableName, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return columns;
    }
}
