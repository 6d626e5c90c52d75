// Stand-in for DBFlow's QueryBuilder: a small working replacement written from this app's calls.
package com.raizlabs.android.dbflow.sql;

public final class QueryBuilder {

    private QueryBuilder() {
    }

    /** The name in backticks, unless it is in backticks already. */
    public static String quoteIfNeeded(String name) {
        return name.startsWith("`") && name.endsWith("`") ? name : "`" + name + "`";
    }
}
