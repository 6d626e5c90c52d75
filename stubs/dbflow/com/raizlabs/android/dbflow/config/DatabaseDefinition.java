// Stand-in for DBFlow's DatabaseDefinition: a small working replacement over Android's SQLite,
// written from this app's calls. One database: its name, version, model adapters and the
// SQLiteOpenHelper that creates its tables from the adapters' creation queries.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DatabaseDefinition {

    private final List<ModelAdapter<?>> modelAdapters = new ArrayList<>();

    private OpenHelper openHelper;
    private DatabaseWrapper writableDatabase;

    public DatabaseDefinition() {
    }

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract int getDatabaseVersion();

    /** Name of the database; the file on disk is this name plus ".db". */
    public abstract String getDatabaseName();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract boolean backupEnabled();

    /** Adds the adapter to this database and registers both for the adapter's model class. */
    protected <T> void addModelAdapter(@NonNull ModelAdapter<T> adapter, @NonNull DatabaseHolder holder) {
        modelAdapters.add(adapter);
        holder.putDatabaseForTable(adapter, this);
    }

    @NonNull
    public List<ModelAdapter<?>> getModelAdapters() {
        return Collections.unmodifiableList(modelAdapters);
    }

    @NonNull
    public String getDatabaseFileName() {
        return getDatabaseName() + ".db";
    }

    /** Binds this definition to a context and opens (creating if needed) its database file. */
    synchronized void init(@NonNull Context context) {
        close();
        openHelper = new OpenHelper(context);
        getWritableDatabase();
    }

    /** The open database; throws if FlowManager.init has not run. */
    @NonNull
    public synchronized DatabaseWrapper getWritableDatabase() {
        if (openHelper == null) {
            throw new IllegalStateException("Database " + getDatabaseName()
                    + " is not open: call FlowManager.init(context) first");
        }
        SQLiteDatabase db = openHelper.getWritableDatabase();
        if (writableDatabase == null || writableDatabase.getDatabase() != db) {
            writableDatabase = new DatabaseWrapper(db);
        }
        return writableDatabase;
    }

    /** Closes the database file, if open. */
    public synchronized void close() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
        writableDatabase = null;
    }

    /** Runs every adapter's creation query (SQLiteOpenHelper already wraps this in a transaction). */
    private void createTables(SQLiteDatabase db) {
        for (ModelAdapter<?> adapter : modelAdapters) {
            db.execSQL(adapter.getCreationQuery());
        }
    }

    private final class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, getDatabaseFileName(), null, getDatabaseVersion());
        }

        @Override
        public void onConfigure(SQLiteDatabase db) {
            db.setForeignKeyConstraintsEnabled(isForeignKeysSupported());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The creation queries are CREATE TABLE IF NOT EXISTS: existing tables stay as they are,
            // new ones are added.
            createTables(db);
        }
    }
}
