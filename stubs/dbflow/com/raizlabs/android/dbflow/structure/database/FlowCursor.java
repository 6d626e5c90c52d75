// Stand-in for DBFlow's FlowCursor: a small working replacement over Android's Cursor, written
// from this app's calls. Adds null- and absence-tolerant getters by column name.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FlowCursor extends CursorWrapper {

    private FlowCursor(@NonNull Cursor cursor) {
        super(cursor);
    }

    @NonNull
    public static FlowCursor from(@NonNull Cursor cursor) {
        return cursor instanceof FlowCursor ? (FlowCursor) cursor : new FlowCursor(cursor);
    }

    /** The column's string, or null when the column is absent or NULL. */
    @Nullable
    public String getStringOrDefault(@NonNull String columnName) {
        return getStringOrDefault(columnName, null);
    }

    /** The column's string, or the default when the column is absent or NULL. */
    @Nullable
    public String getStringOrDefault(@NonNull String columnName, @Nullable String defValue) {
        int index = getColumnIndex(columnName);
        if (index != -1 && !isNull(index)) {
            return getString(index);
        }
        return defValue;
    }

    /** True when the column holds a non-zero number. */
    public boolean getBoolean(int index) {
        return getLong(index) != 0L;
    }
}
