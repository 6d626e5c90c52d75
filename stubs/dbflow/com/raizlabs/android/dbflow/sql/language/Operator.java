// Stand-in for DBFlow's Operator: a small working replacement written from this app's calls.
// "column = ?" with the value kept aside as a bound argument ("column IS NULL" for null).
package com.raizlabs.android.dbflow.sql.language;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

public class Operator<T> implements SQLOperator {

    private final IProperty column;
    private final T value;

    public Operator(@NonNull IProperty column, @Nullable T value) {
        this.column = column;
        this.value = value;
    }

    @NonNull
    public IProperty getColumn() {
        return column;
    }

    @Nullable
    public T getValue() {
        return value;
    }

    @Override
    public void appendConditionToQuery(@NonNull StringBuilder sql, @NonNull List<Object> arguments) {
        sql.append(column.getQuery());
        if (value == null) {
            sql.append(" IS NULL");
        } else {
            sql.append("=?");
            arguments.add(value);
        }
    }
}
