// Stand-in for DBFlow's QueryBuilder: a small working replacement written from this app's calls;
// only the name quoting the generated code uses.
package com.raizlabs.android.dbflow.sql;

import androidx.annotation.Nullable;

public final class QueryBuilder {

    private QueryBuilder() {
    }

    /** True when the name is already wrapped in backticks. */
    public static boolean isQuoted(@Nullable String name) {
        return name != null && name.length() >= 2 && name.startsWith("`") && name.endsWith("`");
    }

    /**
     * Wraps a bare name in backticks (doubling any backtick inside it); a name already in
     * backticks, and null, are returned unchanged.
     */
    @Nullable
    public static String quoteIfNeeded(@Nullable String name) {
        if (name == null || isQuoted(name)) {
            return name;
        }
        return "`" + name.replace("`", "``") + "`";
    }

    /** Removes the surrounding backticks of a quoted name; other names are returned unchanged. */
    @Nullable
    public static String stripQuotes(@Nullable String name) {
        if (!isQuoted(name)) {
            return name;
        }
        return name.substring(1, name.length() - 1).replace("``", "`");
    }
}
