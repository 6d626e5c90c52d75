// Stand-in for DBFlow's OperatorGroup: a small working replacement written from this app's calls.
// Conditions joined with AND, as SQL with a placeholder for each value.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup {

    private final List<Operator<?>> operators = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(Operator<?> operator) {
        operators.add(operator);
        return this;
    }

    boolean isEmpty() {
        return operators.isEmpty();
    }

    String query() {
        List<String> parts = new ArrayList<>();
        for (Operator<?> operator : operators) {
            parts.add(operator.column + (operator.value == null ? " IS NULL" : "=?"));
        }
        return String.join(" AND ", parts);
    }

    String[] arguments() {
        List<String> arguments = new ArrayList<>();
        for (Operator<?> operator : operators) {
            if (operator.value != null) arguments.add(String.valueOf(operator.value));
        }
        return arguments.toArray(new String[0]);
    }
}
