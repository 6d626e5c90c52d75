// Stand-in for DBFlow's Delete: a small working replacement over Android's SQLite, written from
// this app's calls. new Delete().from(Model.class).execute() empties the model's table.
package com.raizlabs.android.dbflow.sql.language;

import androidx.annotation.NonNull;

public class Delete {

    public Delete() {
    }

    @NonNull
    public <T> From<T> from(@NonNull Class<T> table) {
        return new From<>(From.Kind.DELETE, table);
    }
}
