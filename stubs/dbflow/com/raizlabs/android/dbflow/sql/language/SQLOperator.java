// Stand-in for DBFlow's SQLOperator: a small working replacement written from this app's calls.
// A condition that renders itself as SQL with '?' placeholders and collects their values.
package com.raizlabs.android.dbflow.sql.language;

import androidx.annotation.NonNull;

import java.util.List;

public interface SQLOperator {

    /** Appends this condition's SQL to sql and its placeholder values, in order, to arguments. */
    void appendConditionToQuery(@NonNull StringBuilder sql, @NonNull List<Object> arguments);
}
