// Stand-in for DBFlow's FlowManager: a small working replacement over Android's SQLite, written
// from this app's calls. init loads the generated database holder and opens each of its databases.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashSet;

public final class FlowManager {

    private static DatabaseHolder holder;

    private FlowManager() {
    }

    public static synchronized void init(Context context) {
        if (holder != null) {
            for (DatabaseDefinition database : new HashSet<>(holder.databases.values())) database.close();
        }
        try {
            holder = (DatabaseHolder) Class.forName("com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No generated database holder", e);
        }
        for (DatabaseDefinition database : new HashSet<>(holder.databases.values())) database.open(context);
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return holder.databases.get(table).getWritableDatabase();
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return (ModelAdapter<T>) holder.adapters.get(table);
    }
}
