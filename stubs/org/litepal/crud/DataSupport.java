/*
 * Stand-in for LitePal, which no registry here serves: the model base class, on Android's own
 * android.database.sqlite. A model is stored in the table of its class name, one column for each
 * of its int and String fields, its int field id the primary key; the table is made on first use.
 * Conditions are a where clause with ? placeholders followed by its values.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.LitePal;

public class DataSupport {
    private static final String ID = "id";

    /** Inserts this object's fields as a new row and puts the new row's id into its id field. */
    public boolean save() {
        long id = LitePal.getDatabase().insert(table(getClass()), null, values(false));
        try {
            Field field = getClass().getDeclaredField(ID);
            field.setAccessible(true);
            field.setInt(this, (int) id);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return id != -1;
    }

    /** Writes the fields that hold a value other than null or 0 (never id) to the matching rows. */
    public int updateAll(String... conditions) {
        return LitePal.getDatabase().update(table(getClass()), values(true), where(conditions), arguments(conditions));
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePal.getDatabase().delete(table(modelClass), where(conditions), arguments(conditions));
    }

    /** The row with that id, or null. */
    public static <T> T find(Class<T> modelClass, long id) {
        List<T> rows = rows(modelClass, ID + " = ?", new String[]{String.valueOf(id)}, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static OrderedQuery order(String column) {
        return new OrderedQuery(column);
    }

    /** Every row of a model, in the order given to {@link #order(String)}. */
    public static class OrderedQuery {
        private final String orderBy;

        OrderedQuery(String orderBy) {
            this.orderBy = orderBy;
        }

        public <T> List<T> find(Class<T> modelClass) {
            return rows(modelClass, null, null, orderBy);
        }
    }

    private ContentValues values(boolean onlySet) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(getClass())) {
                Object value = field.get(this);
                if (field.getName().equals(ID) || (onlySet && (value == null || value.equals(0)))) {
                    continue;
                }
                // Only int and String fields are handled here. LitePal also maps long, boolean,
                // Date and other types.
                if (value instanceof Integer) {
                    values.put(field.getName(), (Integer) value);
                } else {
                    values.put(field.getName(), (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static <T> List<T> rows(Class<T> modelClass, String where, String[] arguments, String orderBy) {
        List<T> rows = new ArrayList<>();
        Cursor cursor = LitePal.getDatabase().query(table(modelClass), null, where, arguments, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : fields(modelClass)) {
                    int column = cursor.getColumnIndexOrThrow(field.getName());
                    field.set(row, field.getType() == String.class ? cursor.getString(column) : (Object) cursor.getInt(column));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    /** The model's table, created where missing. */
    private static String table(Class<?> modelClass) {
        StringBuilder columns = new StringBuilder();
        for (Field field : fields(modelClass)) {
            columns.append(", ").append(field.getName()).append(field.getName().equals(ID)
                    ? " INTEGER PRIMARY KEY AUTOINCREMENT" : field.getType() == String.class ? " TEXT" : " INTEGER");
        }
        String table = modelClass.getSimpleName();
        // Here each table is made on first use by its class. LitePal builds its tables from
        // litepal.xml when the database opens.
        LitePal.getDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns.substring(2) + ")");
        return table;
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String where(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    private static String[] arguments(String[] conditions) {
        return conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
