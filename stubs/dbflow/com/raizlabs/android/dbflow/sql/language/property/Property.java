// Stand-in for DBFlow's Property: a small working replacement written from this app's calls.
// A typed column that builds conditions whose values are bound as SQL arguments.
package com.raizlabs.android.dbflow.sql.language.property;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {

    private final Class<?> table;
    private final String name;

    public Property(@NonNull Class<?> table, @NonNull String name) {
        this.table = table;
        this.name = QueryBuilder.stripQuotes(name);
    }

    @NonNull
    @Override
    public Class<?> getTable() {
        return table;
    }

    @NonNull
    @Override
    public String getNameRaw() {
        return name;
    }

    @NonNull
    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(name);
    }

    /** column = value (column IS NULL when the value is null). */
    @NonNull
    public Operator<T> eq(@Nullable T value) {
        return new Operator<>(this, value);
    }

    @NonNull
    @Override
    public String toString() {
        return getQuery();
    }
}
