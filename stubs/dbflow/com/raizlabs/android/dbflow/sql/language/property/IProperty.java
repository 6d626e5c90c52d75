// Stand-in for DBFlow's IProperty: a small working replacement written from this app's calls.
// A column of a model's table.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
}
