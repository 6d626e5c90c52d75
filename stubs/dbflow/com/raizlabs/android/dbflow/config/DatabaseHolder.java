// Stand-in for DBFlow's DatabaseHolder: a small working replacement over Android's SQLite,
// written from this app's calls. Maps each model class to its database definition and adapter;
// the generated GeneratedDatabaseHolder subclass fills it.
package com.raizlabs.android.dbflow.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseHolder {

    private final Map<Class<?>, DatabaseDefinition> definitionsByTable = new HashMap<>();
    private final Map<Class<?>, ModelAdapter<?>> adaptersByTable = new HashMap<>();
    private final List<DatabaseDefinition> definitions = new ArrayList<>();

    public DatabaseHolder() {
    }

    /** Registers the definition and adapter that serve the adapter's model class. */
    public void putDatabaseForTable(@NonNull ModelAdapter<?> adapter, @NonNull DatabaseDefinition definition) {
        Class<?> table = adapter.getModelClass();
        definitionsByTable.put(table, definition);
        adaptersByTable.put(table, adapter);
        if (!definitions.contains(definition)) {
            definitions.add(definition);
        }
    }

    @Nullable
    public DatabaseDefinition getDatabaseForTable(@NonNull Class<?> table) {
        return definitionsByTable.get(table);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapter(@NonNull Class<T> table) {
        return (ModelAdapter<T>) adaptersByTable.get(table);
    }

    @NonNull
    public List<DatabaseDefinition> getDatabaseDefinitions() {
        return Collections.unmodifiableList(definitions);
    }
}
