// Stand-in for DBFlow's IProperty: a small working replacement written from this app's calls.
// A column of a model's table.
package com.raizlabs.android.dbflow.sql.language.property;

import androidx.annotation.NonNull;

public interface IProperty {

    /** The model class whose table holds this column. */
    @NonNull
    Class<?> getTable();

    /** The column name without quotes. */
    @NonNull
    String getNameRaw();

    /** The column name as used in SQL, in backticks. */
    @NonNull
    String getQuery();
}
