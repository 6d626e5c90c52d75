// Stand-in for DBFlow's SQLite: a small working replacement written from this app's calls.
package com.raizlabs.android.dbflow.sql.language;

public final class SQLite {

    private SQLite() {
    }

    public static Select selectCountOf() {
        return new Select("SELECT COUNT(*)");
    }
}
