/*
 * Describes the "Mercurius" database to DBFlow: the constructor registers a User_Table model
 * adapter with the given holder, and the overrides report schema version 2, the associated
 * Database class, and that foreign keys, consistency checks and backups are all off.
 */
package com.raizlabs.android.dbflow.config;

import it.indicam.mercurius.data.database.Database;
import it.indicam.mercurius.data.database.User_Table;

public final class DatabaseDatabase_Database extends DatabaseDefinition {

  public DatabaseDatabase_Database(DatabaseHolder holder) {
    addModelAdapter(new User_Table(this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return Database.class;
  }

  @Override
  public final int getDatabaseVersion() {
    return 2;
  }

  @Override
  public final String getDatabaseName() {
    return "Mercurius";
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }
}
