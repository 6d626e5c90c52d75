// Stand-in for DBFlow's FlowManager: a small working replacement over Android's SQLite, written
// from this app's calls. init(Context) loads the generated GeneratedDatabaseHolder and opens every
// database it defines; the getters find the database and adapter of a model class.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class FlowManager {

    static final String GENERATED_HOLDER_CLASS = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static DatabaseHolder holder;
    private static Context context;

    private FlowManager() {
    }

    /**
     * Loads the generated holder and opens each of its databases. Calling it again (for example a
     * new Application in a test) closes the previous databases and starts over with the new context.
     */
    public static synchronized void init(@NonNull Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DatabaseHolder newHolder;
        try {
            newHolder = (DatabaseHolder) Class.forName(GENERATED_HOLDER_CLASS).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Cannot load " + GENERATED_HOLDER_CLASS, e);
        }
        destroy();
        FlowManager.context = appContext;
        holder = newHolder;
        for (DatabaseDefinition definition : newHolder.getDatabaseDefinitions()) {
            definition.init(appContext);
        }
    }

    /** Closes every open database and forgets the holder. */
    public static synchronized void destroy() {
        if (holder != null) {
            for (DatabaseDefinition definition : holder.getDatabaseDefinitions()) {
                definition.close();
            }
        }
        holder = null;
        context = null;
    }

    @NonNull
    public static synchronized Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init(context) has not been called");
        }
        return context;
    }

    @NonNull
    private static synchronized DatabaseHolder requireHolder() {
        if (holder == null) {
            throw new IllegalStateException("FlowManager.init(context) has not been called");
        }
        return holder;
    }

    @NonNull
    public static DatabaseDefinition getDatabaseForTable(@NonNull Class<?> table) {
        DatabaseDefinition definition = requireHolder().getDatabaseForTable(table);
        if (definition == null) {
            throw new IllegalArgumentException("Model class " + table.getName() + " is not registered with any database");
        }
        return definition;
    }

    @NonNull
    public static DatabaseWrapper getWritableDatabaseForTable(@NonNull Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }

    @NonNull
    public static <T> ModelAdapter<T> getModelAdapter(@NonNull Class<T> table) {
        ModelAdapter<T> adapter = requireHolder().getModelAdapter(table);
        if (adapter == null) {
            throw new IllegalArgumentException("Model class " + table.getName() + " has no model adapter");
        }
        return adapter;
    }
}
