// Stand-in for DBFlow's SQLite entry point: a small working replacement written from this app's
// calls. Static starters for queries.
package com.raizlabs.android.dbflow.sql.language;

import androidx.annotation.NonNull;

public final class SQLite {

    private SQLite() {
    }

    @NonNull
    public static Select select() {
        return new Select();
    }

    /** SELECT COUNT(*): use count() or hasData() on the resulting query. */
    @NonNull
    public static Select selectCountOf() {
        return new Select(true);
    }

    @NonNull
    public static Delete delete() {
        return new Delete();
    }
}
