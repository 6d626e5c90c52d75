// Stand-in for DBFlow's OperatorGroup: a small working replacement written from this app's calls.
// Conditions joined with AND/OR; renders SQL with '?' placeholders plus the values to bind.
package com.raizlabs.android.dbflow.sql.language;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup implements SQLOperator {

    private final List<SQLOperator> conditions = new ArrayList<>();
    private final List<String> separators = new ArrayList<>();

    protected OperatorGroup() {
    }

    /** A new, empty group. */
    @NonNull
    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    /** A new group holding the given conditions joined with AND. */
    @NonNull
    public static OperatorGroup clause(@NonNull SQLOperator... conditions) {
        OperatorGroup group = new OperatorGroup();
        for (SQLOperator condition : conditions) {
            group.and(condition);
        }
        return group;
    }

    @NonNull
    public OperatorGroup and(@NonNull SQLOperator condition) {
        return add("AND", condition);
    }

    @NonNull
    public OperatorGroup or(@NonNull SQLOperator condition) {
        return add("OR", condition);
    }

    private OperatorGroup add(String separator, SQLOperator condition) {
        if (condition == this) {
            throw new IllegalArgumentException("A group cannot contain itself");
        }
        separators.add(separator);
        conditions.add(condition);
        return this;
    }

    public boolean isEmpty() {
        for (SQLOperator condition : conditions) {
            if (!(condition instanceof OperatorGroup) || !((OperatorGroup) condition).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void appendConditionToQuery(@NonNull StringBuilder sql, @NonNull List<Object> arguments) {
        boolean first = true;
        for (int i = 0; i < conditions.size(); i++) {
            SQLOperator condition = conditions.get(i);
            boolean nested = condition instanceof OperatorGroup;
            if (nested && ((OperatorGroup) condition).isEmpty()) {
                continue;
            }
            if (!first) {
                sql.append(' ').append(separators.get(i)).append(' ');
            }
            first = false;
            if (nested) {
                sql.append('(');
            }
            condition.appendConditionToQuery(sql, arguments);
            if (nested) {
                sql.append(')');
            }
        }
    }

    /** The SQL of the conditions, with a '?' for each value. */
    @NonNull
    public String getQuery() {
        StringBuilder sql = new StringBuilder();
        appendConditionToQuery(sql, new ArrayList<>());
        return sql.toString();
    }

    /** The values for the '?' placeholders of getQuery(), in order. */
    @NonNull
    public Object[] getArguments() {
        List<Object> arguments = new ArrayList<>();
        appendConditionToQuery(new StringBuilder(), arguments);
        return arguments.toArray();
    }

    @NonNull
    @Override
    public String toString() {
        return getQuery();
    }
}
