// Stand-in for DBFlow's Operator: a small working replacement written from this app's calls.
// A column equal to a value.
package com.raizlabs.android.dbflow.sql.language;

public class Operator<T> {

    final String column;
    final T value;

    public Operator(String column, T value) {
        this.column = column;
        this.value = value;
    }
}
