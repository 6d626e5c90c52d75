// Stand-in for DBFlow's DatabaseWrapper: a small working replacement over Android's
// SQLiteDatabase, written from this app's calls.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DatabaseWrapper {

    private final SQLiteDatabase database;

    public DatabaseWrapper(@NonNull SQLiteDatabase database) {
        this.database = database;
    }

    @NonNull
    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void execSQL(@NonNull String query) {
        database.execSQL(query);
    }

    /** Compiles the query; the caller binds its placeholders and closes it. */
    @NonNull
    public DatabaseStatement compileStatement(@NonNull String query) {
        return new DatabaseStatement(database.compileStatement(query));
    }

    /** Runs a query with its placeholders bound to the given arguments. */
    @NonNull
    public FlowCursor rawQuery(@NonNull String query, @Nullable String[] selectionArgs) {
        return FlowCursor.from(database.rawQuery(query, selectionArgs));
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }
}
