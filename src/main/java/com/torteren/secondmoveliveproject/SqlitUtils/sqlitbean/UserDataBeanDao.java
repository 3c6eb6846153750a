/*
 * Maps UserDataBean to SQLite by reflection rather than with per-column code. createTable reads
 * every public Property in Properties and places each column definition at its ordinal. bindValues
 * and readEntity walk the DAO's properties and move each value between statement or cursor and the
 * bean field named by Property.name. Ordinals also serve as positions: binding uses ordinal + 1
 * and reading uses offset + ordinal. The key is the primitive userId.
 */
package com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Field;

/**
 * DAO for table "USER_DATA_BEAN". Columns follow {@link Properties}; each is read and bound through the entity field
 * of the property's name.
 */
public class UserDataBeanDao extends AbstractDao<UserDataBean, Long> {

    public static final String TABLENAME = "USER_DATA_BEAN";

    /**
     * Properties of entity UserDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * primaryKey true makes createTable emit INTEGER PRIMARY KEY NOT NULL, so _id is the
         * table's row id.
         */
        public final static Property UserId = new Property(0, long.class, "userId", true, "_id");
        /**
         * Ordinals must run from 0 to the number of properties minus one, since they index an
         * array sized by the field count. A 34th property would need ordinal 33, and its name must
         * equal a UserDataBean field.
         */
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property Charmvalue = new Property(2, String.class, "charmvalue", false, "CHARMVALUE");
        public final static Property Code = new Property(3, String.class, "code", false, "CODE");
        public final static Property Createtime = new Property(4, String.class, "createtime", false, "CREATETIME");
        public final static Property Diamonds = new Property(5, String.class, "diamonds", false, "DIAMONDS");
        public final static Property Dongtai = new Property(6, String.class, "dongtai", false, "DONGTAI");
        public final static Property Dongtaiall = new Property(7, String.class, "dongtaiall", false, "DONGTAIALL");
        public final static Property Endonlinetime = new Property(8, String.class, "endonlinetime", false, "ENDONLINETIME");
        public final static Property Fansnumall = new Property(9, String.class, "fansnumall", false, "FANSNUMALL");
        public final static Property Friendmessage = new Property(10, String.class, "friendmessage", false, "FRIENDMESSAGE");
        public final static Property Giftfunction = new Property(11, String.class, "giftfunction", false, "GIFTFUNCTION");
        public final static Property Guanzhu = new Property(12, String.class, "guanzhu", false, "GUANZHU");
        public final static Property Invitationcode = new Property(13, String.class, "invitationcode", false, "INVITATIONCODE");
        public final static Property Jinbi = new Property(14, String.class, "jinbi", false, "JINBI");
        public final static Property Loginname = new Property(15, String.class, "loginname", false, "LOGINNAME");
        public final static Property Messagealert = new Property(16, String.class, "messagealert", false, "MESSAGEALERT");
        public final static Property Mi = new Property(17, String.class, "mi", false, "MI");
        public final static Property Nearfunction = new Property(18, String.class, "nearfunction", false, "NEARFUNCTION");
        public final static Property Onlinestatus = new Property(19, String.class, "onlinestatus", false, "ONLINESTATUS");
        public final static Property Pic = new Property(20, String.class, "pic", false, "PIC");
        public final static Property Sex = new Property(21, String.class, "sex", false, "SEX");
        public final static Property Shipinstate = new Property(22, String.class, "shipinstate", false, "SHIPINSTATE");
        public final static Property Shipinzb = new Property(23, String.class, "shipinzb", false, "SHIPINZB");
        public final static Property Teenagers = new Property(24, String.class, "teenagers", false, "TEENAGERS");
        public final static Property Usercode = new Property(25, String.class, "usercode", false, "USERCODE");
        public final static Property Yinpinzb = new Property(26, String.class, "yinpinzb", false, "YINPINZB");
        public final static Property Lat = new Property(27, String.class, "lat", false, "LAT");
        public final static Property Lon = new Property(28, String.class, "lon", false, "LON");
        public final static Property Tengxuncode = new Property(29, String.class, "tengxuncode", false, "TENGXUNCODE");
        public final static Property States = new Property(30, int.class, "states", false, "STATES");
        public final static Property Fansnum = new Property(31, int.class, "fansnum", false, "FANSNUM");
        public final static Property Iswanshan = new Property(32, int.class, "iswanshan", false, "ISWANSHAN");
    }

    public UserDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // getFields gives no fixed order, which is why each definition is stored at its ordinal
        // instead of appended.
        Field[] fields = Properties.class.getFields();
        String[] columns = new String[fields.length];
        for (Field f : fields) {
            Property p = property(f);
            // Token gives "TOKEN" TEXT, UserId gives "_id" INTEGER PRIMARY KEY NOT NULL, and
            // States gives "STATES" INTEGER NOT NULL. Every non-String type, long included,
            // becomes INTEGER.
            columns[p.ordinal] = "\"" + p.columnName + "\" " + (p.type == String.class ? "TEXT"
                    : p.primaryKey ? "INTEGER PRIMARY KEY NOT NULL" : "INTEGER NOT NULL");
        }
        // DaoMaster.OpenHelper.onCreate passes false here, so that path creates the table without
        // IF NOT EXISTS.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + String.join(",", columns) + ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // DatabaseOpenHelper.onUpgrade passes true, so a missing table there is not an error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    private static Property property(Field f) {
        try {
            return (Property) f.get(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Property p) {
        try {
            // getDeclaredField searches only UserDataBean's own fields, and they are private,
            // hence setAccessible. The lookup runs for each property on every bind and read.
            Field f = UserDataBean.class.getDeclaredField(p.name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserDataBean entity) {
        // Clearing first means a null String in this entity leaves NULL, not a value bound for an
        // earlier entity on the same statement.
        stmt.clearBindings();
        try {
            for (Property p : getProperties()) {
                Object value = field(p).get(entity);
                // A null matches neither branch and stays unbound. Boxed int and long values are
                // Numbers and go through bindLong.
                if (value instanceof String) {
                    // Statement parameters start at 1, so ordinal 0 (_id) binds at index 1.
                    stmt.bindString(p.ordinal + 1, (String) value);
                } else if (value instanceof Number) {
                    stmt.bindLong(p.ordinal + 1, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserDataBean entity) {
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset);
    }

    @Override
    public UserDataBean readEntity(Cursor cursor, int offset) {
        UserDataBean entity = new UserDataBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserDataBean entity, int offset) {
        try {
            for (Property p : getProperties()) {
                // With offset 0, TOKEN (ordinal 1) is cursor column 1. A nonzero offset reads a
                // row that starts further right in the cursor.
                int column = offset + p.ordinal;
                Field f = field(p);
                if (p.type == String.class) {
                    f.set(entity, cursor.isNull(column) ? null : cursor.getString(column));
                } else if (p.type == long.class) {
                    f.setLong(entity, cursor.getLong(column));
                } else {
                    f.setInt(entity, cursor.getInt(column));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(UserDataBean entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the returned row id equals _id, and it is written back
        // into the bean.
        entity.setUserId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserDataBean entity) {
        // A null entity gives a null key. Any other bean has a key, since userId is primitive and
        // 0 counts.
        return entity != null ? entity.getUserId() : null;
    }

    @Override
    public boolean hasKey(UserDataBean entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
