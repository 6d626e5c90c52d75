/*
 * Creating this holder hands it to a new DatabaseDatabase_Database and keeps no reference to that
 * object.
 */
package com.raizlabs.android.dbflow.config;

public final class GeneratedDatabaseHolder extends DatabaseHolder {

  public GeneratedDatabaseHolder() {
    new DatabaseDatabase_Database(this);
  }
}
