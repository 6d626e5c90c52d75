// Stand-in for DBFlow's From: a small working replacement over Android's SQLite, written from this
// app's calls. A query on one model's table, its conditions' values bound as arguments.
package com.raizlabs.android.dbflow.sql.language;

import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class From<T> {

    private final String head;
    private final Class<T> table;
    private OperatorGroup conditions = OperatorGroup.clause();

    From(String head, Class<T> table) {
        this.head = head;
        this.table = table;
    }

    public From<T> where(OperatorGroup conditions) {
        this.conditions = conditions;
        return this;
    }

    /** The first row, or null when there is none. */
    public T querySingle() {
        // Builds every matching row and returns the first, while DBFlow's single-row query stops
        // after one row.
        List<T> rows = queryList();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> rows = new ArrayList<>();
        // Condition values go to SQLite as string arguments, while DBFlow writes them into the
        // query text.
        try (FlowCursor cursor = new FlowCursor(database().getDatabase().rawQuery(query(), conditions.arguments()))) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                rows.add(model);
            }
        }
        return rows;
    }

    public void execute() {
        database().getDatabase().execSQL(query(), conditions.arguments());
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return DatabaseUtils.longForQuery(wrapper.getDatabase(), query(), conditions.arguments()) > 0;
    }

    private String query() {
        String query = head + " FROM " + FlowManager.getModelAdapter(table).getTableName();
        return conditions.isEmpty() ? query : query + " WHERE " + conditions.query();
    }

    private DatabaseWrapper database() {
        return FlowManager.getWritableDatabaseForTable(table);
    }
}
