/*
 * Maps HotPost objects to the HOT_POST table, made of an autoincrement _id key and one HOTLISTJSON
 * text column. Entities go to the database through bindValues, slots 1 and 2, and come back
 * through readEntity, cursor columns offset+0 and offset+1, with an insert storing the new row id
 * in the entity. Keep these positions, the Properties ordinals and the createTable column order
 * aligned.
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
 * DAO for table "HOT_POST".
 */
public class HotPostDao extends AbstractDao<HotPost, Long> {

    public static final String TABLENAME = "HOT_POST";

    /**
     * Properties of entity HotPost.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 matches bind slot 2 and cursor column offset+1; the column name must equal the
         * one created in createTable.
         */
        public final static Property Hotlistjson = new Property(1, String.class, "hotlistjson", false, "HOTLISTJSON");
    }

    public HotPostDao(DaoConfig config) {
        super(config);
    }

    public HotPostDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing false fails on an existing HOT_POST table; passing true turns a repeated call
        // into a no-op.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOT_POST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HOTLISTJSON\" TEXT);"); // 1: hotlistjson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOT_POST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HotPost entity) {
        // A reused statement keeps old bindings, and a null field below is skipped, so clearing
        // first is what stores NULL in that slot.
        stmt.clearBindings();

        Long id = entity.getId();
        // For a new entity the id is null, slot 1 stays NULL, and SQLite generates the key on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String hotlistjson = entity.getHotlistjson();
        if (hotlistjson != null) {
            stmt.bindString(2, hotlistjson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HotPost entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String hotlistjson = entity.getHotlistjson();
        if (hotlistjson != null) {
            stmt.bindString(2, hotlistjson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HotPost readEntity(Cursor cursor, int offset) {
        HotPost entity = new HotPost( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // hotlistjson
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HotPost entity, int offset) {
        // Refills an existing entity in place instead of building a new one, with the same NULL
        // checks as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHotlistjson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(HotPost entity, long rowId) {
        // Row 5 from the insert becomes id 5 on the entity, and that value is also returned as the
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HotPost entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HotPost entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows existing rows to be changed through update calls on this DAO.
        return true;
    }

}
