/*
 * Maps HomePageNew objects to the HOME_PAGE_NEW table, whose autoincrement _id key is followed by
 * one HOMENEWJSON text column. The bindValues overloads put id and JSON into statement slots 1 and
 * 2; the readEntity methods take them from cursor columns offset+0 and offset+1. After an insert
 * the generated row id is copied into the entity, and these positions must agree with the
 * Properties ordinals and the createTable column order.
 */
package com.prilafen.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOME_PAGE_NEW".
 */
public class HomePageNewDao extends AbstractDao<HomePageNew, Long> {

    public static final String TABLENAME = "HOME_PAGE_NEW";

    /**
     * Properties of entity HomePageNew.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 links this property to slot 2 when binding and to column offset+1 when
         * reading.
         */
        public final static Property Homenewjson = new Property(1, String.class, "homenewjson", false, "HOMENEWJSON");
    }

    public HomePageNewDao(DaoConfig config) {
        super(config);
    }

    public HomePageNewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint makes CREATE TABLE fail on an existing table; with ifNotExists true
        // a repeated call does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_PAGE_NEW\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HOMENEWJSON\" TEXT);"); // 1: homenewjson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_PAGE_NEW\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomePageNew entity) {
        // Because a null field below is never bound, clearing first is what writes NULL into its
        // slot when a reused statement held a value from the last entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving slot 1 unbound for a null id lets SQLite choose the autoincrement key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String homenewjson = entity.getHomenewjson();
        if (homenewjson != null) {
            stmt.bindString(2, homenewjson);
        }
    }

    /**
     * Same binding as the overload above, for a plain Android SQLiteStatement; both must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HomePageNew entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String homenewjson = entity.getHomenewjson();
        if (homenewjson != null) {
            stmt.bindString(2, homenewjson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HomePageNew readEntity(Cursor cursor, int offset) {
        // With offset 0 the id is read from column 0 and the JSON from column 1; a larger offset
        // shifts both when the entity's columns come after others in a query.
        HomePageNew entity = new HomePageNew( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // homenewjson
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HomePageNew entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHomenewjson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(HomePageNew entity, long rowId) {
        // The long row id from SQLite is boxed into the entity's id, so a new entity is keyed once
        // inserted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HomePageNew entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HomePageNew entity) {
        // A null id means the entity has no row yet; the entity itself must not be null here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
