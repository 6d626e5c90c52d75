// Stand-in for DBFlow's ModelAdapter: a small working replacement over Android's SQLite, written
// from this app's calls. A generated table class supplies the SQL and the binds; save and update
// run them.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public abstract class ModelAdapter<T> {

    /**
     * The definition is dropped here, while DBFlow's adapter keeps it.
     */
    public ModelAdapter(DatabaseDefinition databaseDefinition) {
    }

    public abstract Class<T> getModelClass();

    public abstract T newInstance();

    public abstract Property getProperty(String columnName);

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract IProperty[] getAllColumnProperties();

    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract String getDeleteStatementQuery();

    public abstract String getTableName();

    public abstract String getUpdateStatementQuery();

    /** Inserts the model's row. */
    public void save(T model, DatabaseWrapper wrapper) {
        // Always inserts, while DBFlow's save first checks exists and updates a row that is
        // already there.
        SQLiteStatement statement = wrapper.getDatabase().compileStatement(getCompiledStatementQuery());
        bindToInsertStatement(new DatabaseStatement(statement), model, 0);
        statement.executeInsert();
        statement.close();
    }

    /** Updates the row with the model's primary key. */
    public void update(T model, DatabaseWrapper wrapper) {
        // Drops the changed-row count and returns nothing, while DBFlow's update reports whether a
        // row changed.
        SQLiteStatement statement = wrapper.getDatabase().compileStatement(getUpdateStatementQuery());
        bindToUpdateStatement(new DatabaseStatement(statement), model);
        statement.executeUpdateDelete();
        statement.close();
    }
}
