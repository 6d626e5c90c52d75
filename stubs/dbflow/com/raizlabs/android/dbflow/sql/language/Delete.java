// Stand-in for DBFlow's Delete: a small working replacement written from this app's calls.
package com.raizlabs.android.dbflow.sql.language;

public class Delete {

    public <T> From<T> from(Class<T> table) {
        return new From<>("DELETE", table);
    }
}
