// Stand-in for DBFlow's From/Where: a small working replacement over Android's SQLite, written
// from this app's calls. A SELECT, SELECT COUNT(*) or DELETE on one model's table, with optional
// conditions whose values are always bound as arguments.
package com.raizlabs.android.dbflow.sql.language;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class From<T> {

    enum Kind { SELECT, COUNT, DELETE }

    private final Kind kind;
    private final Class<T> table;
    private final OperatorGroup conditions = OperatorGroup.clause();

    From(@NonNull Kind kind, @NonNull Class<T> table) {
        this.kind = kind;
        this.table = table;
    }

    @NonNull
    public Class<T> getTable() {
        return table;
    }

    /** Adds the conditions, joined with AND, to the WHERE clause. */
    @NonNull
    public From<T> where(@NonNull SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            this.conditions.and(condition);
        }
        return this;
    }

    @NonNull
    public From<T> and(@NonNull SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    @NonNull
    private String tableName() {
        return QueryBuilder.quoteIfNeeded(FlowManager.getModelAdapter(table).getTableName());
    }

    @NonNull
    private String buildQuery(@NonNull String head, @NonNull List<Object> arguments) {
        StringBuilder sql = new StringBuilder(head).append(" FROM ").append(tableName());
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendConditionToQuery(sql, arguments);
        }
        return sql.toString();
    }

    @NonNull
    private String head() {
        switch (kind) {
            case COUNT:
                return "SELECT COUNT(*)";
            case DELETE:
                return "DELETE";
            default:
                return "SELECT *";
        }
    }

    /** The SQL of this query, with a '?' for each condition value. */
    @NonNull
    public String getQuery() {
        return buildQuery(head(), new ArrayList<>());
    }

    @NonNull
    private static String[] toStringArguments(@NonNull List<Object> arguments) {
        String[] result = new String[arguments.size()];
        for (int i = 0; i < result.length; i++) {
            Object value = arguments.get(i);
            if (value instanceof Boolean) {
                result[i] = ((Boolean) value) ? "1" : "0";
            } else {
                result[i] = String.valueOf(value);
            }
        }
        return result;
    }

    @NonNull
    private DatabaseWrapper defaultDatabase() {
        return FlowManager.getWritableDatabaseForTable(table);
    }

    private void requireKind(@NonNull Kind expected, @NonNull String method) {
        if (kind != expected) {
            throw new IllegalStateException(method + " is not available on a " + head() + " query");
        }
    }

    /** The first matching row loaded into a new model, or null when none matches. */
    @Nullable
    public T querySingle() {
        return querySingle(defaultDatabase());
    }

    @Nullable
    public T querySingle(@NonNull DatabaseWrapper wrapper) {
        List<T> rows = load(wrapper, true);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Every matching row, each loaded into a new model. */
    @NonNull
    public List<T> queryList() {
        return queryList(defaultDatabase());
    }

    @NonNull
    public List<T> queryList(@NonNull DatabaseWrapper wrapper) {
        return load(wrapper, false);
    }

    @NonNull
    private List<T> load(@NonNull DatabaseWrapper wrapper, boolean single) {
        requireKind(Kind.SELECT, single ? "querySingle()" : "queryList()");
        List<Object> arguments = new ArrayList<>();
        String sql = buildQuery(head(), arguments) + (single ? " LIMIT 1" : "");
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> rows = new ArrayList<>();
        FlowCursor cursor = wrapper.rawQuery(sql, toStringArguments(arguments));
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                rows.add(model);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /** Runs a DELETE query. */
    public void execute() {
        execute(defaultDatabase());
    }

    public void execute(@NonNull DatabaseWrapper wrapper) {
        executeUpdateDelete(wrapper);
    }

    /** Runs a DELETE query; returns the number of rows removed. */
    public long executeUpdateDelete(@NonNull DatabaseWrapper wrapper) {
        requireKind(Kind.DELETE, "execute()");
        List<Object> arguments = new ArrayList<>();
        DatabaseStatement statement = wrapper.compileStatement(buildQuery(head(), arguments));
        try {
            statement.bindAll(arguments.toArray());
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /** The number of rows that match the conditions (for any query kind). */
    public long count() {
        return count(defaultDatabase());
    }

    public long count(@NonNull DatabaseWrapper wrapper) {
        List<Object> arguments = new ArrayList<>();
        DatabaseStatement statement = wrapper.compileStatement(buildQuery("SELECT COUNT(*)", arguments));
        try {
            statement.bindAll(arguments.toArray());
            return statement.simpleQueryForLong();
        } finally {
            statement.close();
        }
    }

    /** True when at least one row matches the conditions. */
    public boolean hasData() {
        return hasData(defaultDatabase());
    }

    public boolean hasData(@NonNull DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    @NonNull
    @Override
    public String toString() {
        return getQuery();
    }
}
