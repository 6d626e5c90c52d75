// Stand-in for DBFlow's DatabaseHolder: a small working replacement over Android's SQLite, written
// from this app's calls. The database and the model adapter of each model class; the generated
// holder fills it.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

public class DatabaseHolder {

    final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();
}
