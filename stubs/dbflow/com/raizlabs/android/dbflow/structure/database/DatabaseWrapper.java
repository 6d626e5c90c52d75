// Stand-in for DBFlow's DatabaseWrapper: a small working replacement over Android's SQLite, written
// from this app's calls.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseWrapper {

    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
