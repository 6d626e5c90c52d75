// Stand-in for DBFlow's Property: a small working replacement written from this app's calls.
// A column of a model's table, for conditions on it.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {

    private final String name;

    public Property(Class<?> table, String name) {
        this.name = name;
    }

    public Operator<T> eq(T value) {
        return new Operator<>(QueryBuilder.quoteIfNeeded(name), value);
    }
}
