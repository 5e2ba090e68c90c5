// Stand-in for the afinal FinalDb, written from the app's callers: a small object store over android.database.sqlite.
// The table is named by @Table(name) or else by the class name with '.' replaced by '_'; a column per
// non-static field of a simple type; a field "id"/"_id" of integer type is the primary key.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.annotation.sqlite.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {
    private static final Map<String, FinalDb> OPEN = new HashMap<String, FinalDb>();
    private final SQLiteDatabase db;
    private final Set<String> tables = new HashSet<String>();

    private FinalDb(SQLiteDatabase db) { this.db = db; }

    public static synchronized FinalDb create(Context context, String dbName) {
        String path = context.getDatabasePath(dbName).getAbsolutePath();
        FinalDb finalDb = OPEN.get(path);
        if (finalDb == null || !finalDb.db.isOpen()) {
            finalDb = new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            OPEN.put(path, finalDb);
        }
        return finalDb;
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        String table = table(clazz);
        List<T> list = new ArrayList<T>();
        String sql = "SELECT * FROM " + table + (strWhere == null || strWhere.isEmpty() ? "" : " WHERE " + strWhere);
        Cursor cursor = db.rawQuery(sql, null);
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T item = constructor.newInstance();
                for (Field f : fields(clazz)) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i >= 0 && !cursor.isNull(i)) f.set(item, read(cursor, i, f.getType()));
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public void save(Object entity) {
        db.insert(table(entity.getClass()), null, values(entity));
    }

    /** Updates the row whose primary key is the entity's id. */
    public void update(Object entity) {
        try {
            for (Field f : fields(entity.getClass())) {
                if (isKey(f)) {
                    db.update(table(entity.getClass()), values(entity), f.getName() + "=?", new String[] {String.valueOf(f.get(entity))});
                    return;
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void update(Object entity, String strWhere) {
        db.update(table(entity.getClass()), values(entity), strWhere, null);
    }

    private static ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(entity.getClass())) {
                if (isKey(f)) continue;
                Object v = f.get(entity);
                if (v == null) values.putNull(f.getName());
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
                else if (v instanceof Float || v instanceof Double) values.put(f.getName(), ((Number) v).doubleValue());
                else if (v instanceof Number) values.put(f.getName(), ((Number) v).longValue());
                else values.put(f.getName(), v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    public void execSQL(String sql) { db.execSQL(sql); }

    private synchronized String table(Class<?> clazz) {
        Table t = clazz.getAnnotation(Table.class);
        String name = t != null && !t.name().isEmpty() ? t.name() : clazz.getName().replace('.', '_');
        if (tables.add(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
            String sep = "";
            for (Field f : fields(clazz)) {
                sql.append(sep).append(f.getName()).append(isKey(f) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : "");
                sep = ", ";
            }
            db.execSQL(sql.append(")").toString());
        }
        return name;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> out = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !simple(f.getType())) continue;
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    private static boolean simple(Class<?> t) {
        return t.isPrimitive() && t != char.class && t != byte.class || t == String.class || t == Integer.class
                || t == Long.class || t == Short.class || t == Boolean.class || t == Float.class || t == Double.class;
    }

    private static boolean isKey(Field f) {
        Class<?> t = f.getType();
        return (f.getName().equals("id") || f.getName().equals("_id"))
                && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(i);
        return c.getDouble(i);
    }
}
