/*
 * Replacement written for this project for the LitePal library (org.litepal), which no registry
 * here serves. It is a small ORM over the platform's SQLite (android.database.sqlite):
 * initialize(Context) reads assets/litepal.xml (dbname, version, the mapped classes) and the
 * database holds one table per mapped class, named after the class in lower case, with one column
 * per non-static, non-transient field of a simple type (numbers, boolean, String), also in lower
 * case, plus "id INTEGER PRIMARY KEY AUTOINCREMENT". It offers only what this app calls:
 * where(..).limit/offset/order.find, findAll, deleteAll, updateAll and getDatabase. Conditions are
 * SQL with "?" placeholders whose values are bound as parameters. It does not do associations,
 * aggregate functions, async calls or schema migration beyond creating missing tables.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class LitePal {

    /**
     * Reads assets/litepal.xml and prepares the database. Tables are created when the database is
     * first opened.
     */
    public static void initialize(Context context) {
        Database.initialize(context);
    }

    /**
     * conditions[0] is the WHERE clause with "?" placeholders; the rest are its values.
     */
    public static FluentQuery where(String... conditions) {
        FluentQuery query = new FluentQuery();
        query.conditions = conditions;
        return query;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return Database.find(modelClass, null, null, -1, -1);
    }

    /**
     * Deletes the rows matching the optional conditions (all rows without any) and returns how
     * many were deleted.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Database.delete(modelClass, conditions);
    }

    /**
     * Sets the given column values on the rows matching the optional conditions (all rows without
     * any) and returns how many were changed.
     */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return Database.update(modelClass, values, conditions);
    }

    public static SQLiteDatabase getDatabase() {
        return Database.getDatabase();
    }
}
