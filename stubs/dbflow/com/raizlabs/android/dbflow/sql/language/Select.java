// Stand-in for DBFlow's Select: a small working replacement over Android's SQLite, written from
// this app's calls. new Select().from(Model.class) selects whole rows of the model's table.
package com.raizlabs.android.dbflow.sql.language;

import androidx.annotation.NonNull;

public class Select {

    private final boolean countOnly;

    public Select() {
        this(false);
    }

    Select(boolean countOnly) {
        this.countOnly = countOnly;
    }

    @NonNull
    public <T> From<T> from(@NonNull Class<T> table) {
        return new From<>(countOnly ? From.Kind.COUNT : From.Kind.SELECT, table);
    }
}
