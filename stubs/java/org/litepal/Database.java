/*
 * Replacement written for this project for the LitePal library (org.litepal), which no registry
 * here serves. Database is the replacement's own internals (not a class of the library): it reads
 * assets/litepal.xml, opens the SQLite database, creates a table per mapped class and copies
 * objects to and from rows by reflection. Tables and columns are the lower-cased class and field
 * names; "id" is the INTEGER PRIMARY KEY AUTOINCREMENT row id.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * LitePal.initialize must run before any query, delete, update or save, since it fills the mapping
 * list and the open helper that they reach through getDatabase; the helper runs createTables on
 * the first open and whenever the version rises. Queries, deletes and updates build their SQL from
 * the lower-cased names and bind the condition values, while save and read copy the columns that
 * columnFields finds between a model and a row.
 */
public final class Database {

    private static final List<String> sMappings = new ArrayList<>();
    private static SQLiteOpenHelper sHelper;

    private Database() {
    }

    static void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        LitePalApplication.sContext = app;
        String name = "litepal";
        int version = 1;
        sMappings.clear();
        try (InputStream in = app.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // Only dbname, version and mapping are read; the library's other litepal.xml
                // settings, such as storage and cases, have no effect here, so the file always
                // sits in the app's default database directory and names are always lower case.
                String tag = parser.getName();
                if ("dbname".equals(tag)) {
                    name = parser.getAttributeValue(null, "value");
                } else if ("version".equals(tag)) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                } else if ("mapping".equals(tag)) {
                    sMappings.add(parser.getAttributeValue(null, "class"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("LitePal: cannot read assets/litepal.xml", e);
        }
        if (!name.endsWith(".db")) {
            name = name + ".db";
        }
        if (sHelper != null) {
            sHelper.close();
        }
        sHelper = new SQLiteOpenHelper(app, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // A version rise only adds tables for newly mapped classes; unlike the library,
                // columns of existing tables are never added, altered or dropped, so writing a
                // field added to a model after its table was created fails.
                createTables(db);
            }
        };
    }

    static SQLiteDatabase getDatabase() {
        return sHelper.getWritableDatabase();
    }

    private static void createTables(SQLiteDatabase db) {
        for (String className : sMappings) {
            Class<?> type;
            try {
                type = Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("LitePal: mapped class not found: " + className, e);
            }
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(tableName(type))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columnFields(type)) {
                String column = columnName(field);
                if (!"id".equals(column)) {
                    sql.append(", ").append(column).append(' ').append(sqlType(field.getType()));
                }
            }
            db.execSQL(sql.append(')').toString());
        }
    }

    static String tableName(Class<?> type) {
        return type.getSimpleName().toLowerCase(Locale.ROOT);
    }

    private static String columnName(Field field) {
        return field.getName().toLowerCase(Locale.ROOT);
    }

    /**
     * The non-static, non-transient fields of simple types, from the class up to LitePalSupport.
     */
    private static List<Field> columnFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        // Fields of any other type, including java.util.Date, which the library stores as a
        // column, get no column here and are not filled from the row when read.
        return null;
    }

    static <T> List<T> find(Class<T> type, String[] conditions, String orderBy, int limit, int offset) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(tableName(type));
        String[] args = null;
        if (conditions != null && conditions.length > 0) {
            sql.append(" WHERE ").append(conditions[0]);
            args = whereArgs(conditions);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit >= 0 || offset >= 0) {
            sql.append(" LIMIT ").append(limit >= 0 ? limit : -1);
            if (offset >= 0) {
                sql.append(" OFFSET ").append(offset);
            }
        }
        List<T> result = new ArrayList<>();
        List<Field> fields = columnFields(type);
        try (Cursor cursor = getDatabase().rawQuery(sql.toString(), args)) {
            while (cursor.moveToNext()) {
                result.add(read(type, fields, cursor));
            }
        }
        return result;
    }

    static int delete(Class<?> type, String[] conditions) {
        if (conditions == null || conditions.length == 0) {
            return getDatabase().delete(tableName(type), null, null);
        }
        return getDatabase().delete(tableName(type), conditions[0], whereArgs(conditions));
    }

    static int update(Class<?> type, ContentValues values, String[] conditions) {
        if (conditions == null || conditions.length == 0) {
            return getDatabase().update(tableName(type), values, null, null);
        }
        return getDatabase().update(tableName(type), values, conditions[0], whereArgs(conditions));
    }

    /**
     * Updates the row baseObjId when there is one, else inserts a row. Returns the row id, or -1
     * when the insert failed.
     */
    public static long save(LitePalSupport model, long baseObjId) {
        Class<?> type = model.getClass();
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field field : columnFields(type)) {
                String column = columnName(field);
                if ("id".equals(column)) {
                    idField = field;
                } else {
                    put(values, column, field.get(model));
                }
            }
            SQLiteDatabase db = getDatabase();
            long id = baseObjId;
            // A stored id whose row no longer exists updates nothing, so the object is inserted
            // again and gets a fresh id.
            if (id <= 0 || db.update(tableName(type), values, "id = ?", new String[]{String.valueOf(id)}) == 0) {
                id = db.insert(tableName(type), null, values);
            }
            if (id > 0 && idField != null) {
                setNumber(idField, model, id);
            }
            return id;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String[] whereArgs(String[] conditions) {
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Character) {
            values.put(column, value.toString());
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, value.toString());
        }
    }

    private static <T> T read(Class<T> type, List<Field> fields, Cursor cursor) {
        try {
            T model = newInstance(type);
            for (Field field : fields) {
                int index = cursor.getColumnIndex(columnName(field));
                if (index < 0) {
                    continue;
                }
                Class<?> t = field.getType();
                if (cursor.isNull(index)) {
                    if (!t.isPrimitive()) {
                        field.set(model, null);
                    }
                } else if (t == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(model, cursor.getLong(index) != 0);
                } else if (t == char.class || t == Character.class) {
                    String s = cursor.getString(index);
                    field.set(model, s.isEmpty() ? '\0' : s.charAt(0));
                } else if (t == float.class || t == Float.class) {
                    field.set(model, cursor.getFloat(index));
                } else if (t == double.class || t == Double.class) {
                    field.set(model, cursor.getDouble(index));
                } else {
                    setNumber(field, model, cursor.getLong(index));
                }
            }
            if (model instanceof LitePalSupport) {
                Field base = LitePalSupport.class.getDeclaredField("baseObjId");
                base.setAccessible(true);
                base.setLong(model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal: cannot read a " + type.getName(), e);
        }
    }

    private static void setNumber(Field field, Object model, long value) throws IllegalAccessException {
        Class<?> t = field.getType();
        if (t == int.class || t == Integer.class) {
            field.set(model, (int) value);
        } else if (t == long.class || t == Long.class) {
            field.set(model, value);
        } else if (t == short.class || t == Short.class) {
            field.set(model, (short) value);
        } else if (t == byte.class || t == Byte.class) {
            field.set(model, (byte) value);
        }
    }

    /**
     * Uses the no-argument constructor, or else the one with the fewest parameters, given zeros,
     * false and nulls; the fields are then filled from the row.
     */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> type) throws ReflectiveOperationException {
        Constructor<?> best = null;
        for (Constructor<?> c : type.getDeclaredConstructors()) {
            if (best == null || c.getParameterTypes().length < best.getParameterTypes().length) {
                best = c;
            }
        }
        Class<?>[] params = best.getParameterTypes();
        Object[] args = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            Class<?> p = params[i];
            if (p == boolean.class) {
                args[i] = false;
            } else if (p == char.class) {
                args[i] = '\0';
            } else if (p == long.class) {
                args[i] = 0L;
            } else if (p == float.class) {
                args[i] = 0f;
            } else if (p == double.class) {
                args[i] = 0d;
            } else if (p == short.class) {
                args[i] = (short) 0;
            } else if (p == byte.class) {
                args[i] = (byte) 0;
            } else if (p == int.class) {
                args[i] = 0;
            }
        }
        best.setAccessible(true);
        return (T) best.newInstance(args);
    }
}
