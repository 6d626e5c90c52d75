// Stand-in for DBFlow's FlowCursor: a small working replacement over Android's SQLite, written from
// this app's calls. Reads a column by name, with a default when it is absent or NULL.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

public class FlowCursor extends CursorWrapper {

    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    public String getStringOrDefault(String columnName) {
        return getStringOrDefault(columnName, null);
    }

    public String getStringOrDefault(String columnName, String defValue) {
        int index = getColumnIndex(columnName);
        return index == -1 || isNull(index) ? defValue : getString(index);
    }

    public boolean getBoolean(int index) {
        return getLong(index) != 0L;
    }
}
