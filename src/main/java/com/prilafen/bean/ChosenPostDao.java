/*
 * Maps ChosenPost objects to the CHOSEN_POST table, which has an autoincrement _id key and one
 * text column for the cached JSON. The bindValues methods copy the two fields into statement slots
 * 1 and 2, and the readEntity methods read cursor columns offset+0 and offset+1 back. The slot
 * order, the cursor order, the Properties ordinals and the CREATE TABLE column order must
 * therefore stay in step.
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
 * DAO for table "CHOSEN_POST".
 */
public class ChosenPostDao extends AbstractDao<ChosenPost, Long> {

    public static final String TABLENAME = "CHOSEN_POST";

    /**
     * Properties of entity ChosenPost.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 ties this property to bind slot 1 and cursor column offset+0; the true flag
         * marks it as the primary key stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Chosenlistjson = new Property(1, String.class, "chosenlistjson", false, "CHOSENLISTJSON");
    }

    public ChosenPostDao(DaoConfig config) {
        super(config);
    }

    public ChosenPostDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails when the table already exists, so pass true
        // if the database may already hold it.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHOSEN_POST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CHOSENLISTJSON\" TEXT);"); // 1: chosenlistjson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHOSEN_POST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChosenPost entity) {
        // A compiled statement can be reused for many entities, and a null field below leaves its
        // slot unbound; clearing first makes that slot NULL instead of the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so on insert SQLite picks the next row id itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String chosenlistjson = entity.getChosenlistjson();
        if (chosenlistjson != null) {
            stmt.bindString(2, chosenlistjson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChosenPost entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String chosenlistjson = entity.getChosenlistjson();
        if (chosenlistjson != null) {
            stmt.bindString(2, chosenlistjson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChosenPost readEntity(Cursor cursor, int offset) {
        // The offset lets these columns follow others in a wider query: with offset 3 the id comes
        // from column 3 and the JSON from column 4.
        ChosenPost entity = new ChosenPost( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // chosenlistjson
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChosenPost entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChosenlistjson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChosenPost entity, long rowId) {
        // If SQLite stores a new entity as row 7, its id becomes 7, so later updates and deletes
        // find that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChosenPost entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChosenPost entity) {
        // Unlike getKey, this expects a non-null entity; a null id reads as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
