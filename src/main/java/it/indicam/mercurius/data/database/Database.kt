/*
 * Declares the DBFlow database named database, at schema version 2.
 */
package it.indicam.mercurius.data.database

@com.raizlabs.android.dbflow.annotation.Database(name = "database", version = 2)
class Database {}
