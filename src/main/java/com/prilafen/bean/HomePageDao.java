/*
 * Maps HomePage objects to the HOME_PAGE table: an autoincrement _id key plus one HOMEJSON text
 * column. Writing goes through bindValues into slots 1 and 2, reading through readEntity from
 * cursor columns offset+0 and offset+1, and the row id produced by an insert is stored back in the
 * entity. Slot numbers, cursor positions, Properties ordinals and the column order in createTable
 * have to match.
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
 * DAO for table "HOME_PAGE".
 */
public class HomePageDao extends AbstractDao<HomePage, Long> {

    public static final String TABLENAME = "HOME_PAGE";

    /**
     * Properties of entity HomePage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 pairs with bind slot 2 and cursor column offset+1; false marks it as a plain
         * column.
         */
        public final static Property Homejson = new Property(1, String.class, "homejson", false, "HOMEJSON");
    }

    public HomePageDao(DaoConfig config) {
        super(config);
    }

    public HomePageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Choosing false makes the statement fail when HOME_PAGE already exists, which is
        // acceptable only on a fresh database.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_PAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HOMEJSON\" TEXT);"); // 1: homejson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_PAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomePage entity) {
        // Statements are compiled once and reused, and a null field skips its bind call, so
        // clearing first turns that slot into NULL rather than a value left from an earlier
        // entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // When the id is null, slot 1 stays NULL and SQLite assigns the row id during insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String homejson = entity.getHomejson();
        if (homejson != null) {
            stmt.bindString(2, homejson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomePage entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String homejson = entity.getHomejson();
        if (homejson != null) {
            stmt.bindString(2, homejson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HomePage readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL before reading, so a missing value becomes a null field
        // instead of 0 or an empty string.
        HomePage entity = new HomePage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // homejson
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HomePage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHomejson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(HomePage entity, long rowId) {
        // An insert that lands in row 12 sets the entity's id to 12, which lets later updates
        // target the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HomePage entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HomePage entity) {
        // Expects a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
