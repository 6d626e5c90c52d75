// Stand-in for DBFlow's DatabaseDefinition: a small working replacement over Android's SQLite,
// written from this app's calls. One database, opened by its name and version; creating it runs
// each table's creation query.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class DatabaseDefinition {

    private final List<ModelAdapter<?>> adapters = new ArrayList<>();
    private SQLiteOpenHelper helper;

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract int getDatabaseVersion();

    public abstract String getDatabaseName();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract boolean backupEnabled();

    protected void addModelAdapter(ModelAdapter<?> adapter, DatabaseHolder holder) {
        adapters.add(adapter);
        holder.databases.put(adapter.getModelClass(), this);
        holder.adapters.put(adapter.getModelClass(), adapter);
    }

    void open(Context context) {
        helper = new SQLiteOpenHelper(context, getDatabaseName() + ".db", null, getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (ModelAdapter<?> adapter : adapters) db.execSQL(adapter.getCreationQuery());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // The creation queries leave the tables that exist as they are.
                onCreate(db);
            }
        };
    }

    void close() {
        helper.close();
    }

    DatabaseWrapper getWritableDatabase() {
        return new DatabaseWrapper(helper.getWritableDatabase());
    }
}
