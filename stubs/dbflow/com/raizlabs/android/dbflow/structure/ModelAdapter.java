// Stand-in for DBFlow's ModelAdapter: a small working replacement over Android's SQLite, written
// from this app's calls. A generated subclass (such as User_Table) supplies the table's SQL and
// bind/load methods; this class runs them against a database with bound parameters.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public abstract class ModelAdapter<T> {

    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(@NonNull DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    @NonNull
    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    // ---- supplied by the generated table class ----

    @NonNull
    public abstract Class<T> getModelClass();

    @NonNull
    public abstract T newInstance();

    @NonNull
    public abstract Property getProperty(@NonNull String columnName);

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    @NonNull
    public abstract OperatorGroup getPrimaryConditionClause(T model);

    @NonNull
    public abstract IProperty[] getAllColumnProperties();

    @NonNull
    public abstract String getCompiledStatementQuery();

    @NonNull
    public abstract String getCreationQuery();

    @NonNull
    public abstract String getDeleteStatementQuery();

    @NonNull
    public abstract String getTableName();

    @NonNull
    public abstract String getUpdateStatementQuery();

    // ---- operations ----

    /**
     * Stores the model: updates its row when one with the same primary key exists, otherwise
     * inserts it through getCompiledStatementQuery bound by bindToInsertStatement(stmt, model, 0).
     * Returns true when a row was written.
     */
    public boolean save(@NonNull T model, @NonNull DatabaseWrapper wrapper) {
        if (exists(model, wrapper)) {
            return update(model, wrapper);
        }
        return insert(model, wrapper) != -1L;
    }

    /** Inserts the model; returns the new row id, or -1 when nothing was inserted. */
    public long insert(@NonNull T model, @NonNull DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(getCompiledStatementQuery());
        try {
            bindToInsertStatement(statement, model, 0);
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    /**
     * Updates the model's row through getUpdateStatementQuery bound by bindToUpdateStatement.
     * Returns true when a row changed.
     */
    public boolean update(@NonNull T model, @NonNull DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(getUpdateStatementQuery());
        try {
            bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }

    /** Deletes the model's row; returns true when a row was removed. */
    public boolean delete(@NonNull T model, @NonNull DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(getDeleteStatementQuery());
        try {
            bindToDeleteStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }
}
