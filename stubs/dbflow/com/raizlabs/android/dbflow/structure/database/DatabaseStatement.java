// Stand-in for DBFlow's DatabaseStatement: a small working replacement over Android's
// SQLiteStatement, written from this app's calls. Placeholders are 1-based.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DatabaseStatement {

    private final SQLiteStatement statement;

    public DatabaseStatement(@NonNull SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindString(int index, @NonNull String value) {
        statement.bindString(index, value);
    }

    /** Binds the string, or SQL NULL when it is null. */
    public void bindStringOrNull(int index, @Nullable String value) {
        if (value != null) {
            statement.bindString(index, value);
        } else {
            statement.bindNull(index);
        }
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    /**
     * Binds a value by its type: null as NULL, Boolean as 1/0, whole numbers as long, other
     * numbers as double, byte[] as blob, anything else as its string.
     */
    public void bindValue(int index, @Nullable Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof Boolean) {
            statement.bindLong(index, ((Boolean) value) ? 1L : 0L);
        } else if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            statement.bindLong(index, ((Number) value).longValue());
        } else if (value instanceof Number) {
            statement.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof byte[]) {
            statement.bindBlob(index, (byte[]) value);
        } else {
            statement.bindString(index, value.toString());
        }
    }

    /** Binds the values to placeholders 1..n in order. */
    public void bindAll(@NonNull Object[] values) {
        for (int i = 0; i < values.length; i++) {
            bindValue(i + 1, values[i]);
        }
    }

    /** Runs an INSERT; returns the new row id, or -1. */
    public long executeInsert() {
        return statement.executeInsert();
    }

    /** Runs an UPDATE or DELETE; returns the number of rows changed. */
    public long executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    /** Runs a query whose result is one number (such as a COUNT). */
    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    public void execute() {
        statement.execute();
    }

    public void close() {
        statement.close();
    }
}
