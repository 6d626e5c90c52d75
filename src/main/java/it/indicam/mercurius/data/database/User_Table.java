/*
 * Maps the User model to a SQLite table named User through DBFlow's ModelAdapter contract, keyed
 * by the text column internalId. The static Property fields name each column for query building,
 * and getProperty resolves a column name back to one of them. The bind methods fill the
 * placeholders of the SQL strings returned further down, so the order of binds in each must match
 * the column order in those strings. loadFromCursor reads a row back into a User. A null
 * internalId is written as an empty string in every bind method, and privacyPolicyAccepted is
 * stored as INTEGER 1 or 0.
 */
package it.indicam.mercurius.data.database;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class User_Table extends ModelAdapter<User> {
  /**
   * Primary Key
   */
  public static final Property<String> internalId = new Property<String>(User.class, "internalId");

  public static final Property<String> id = new Property<String>(User.class, "id");

  public static final Property<String> avatarURL = new Property<String>(User.class, "avatarURL");

  public static final Property<String> firstName = new Property<String>(User.class, "firstName");

  public static final Property<String> lastName = new Property<String>(User.class, "lastName");

  public static final Property<String> email = new Property<String>(User.class, "email");

  public static final Property<String> token = new Property<String>(User.class, "token");

  public static final Property<String> refreshToken = new Property<String>(User.class, "refreshToken");

  /**
   * Stored as INTEGER 1 or 0 by the bind methods, and read back as false when the column is
   * missing or NULL.
   */
  public static final Property<Boolean> privacyPolicyAccepted = new Property<Boolean>(User.class, "privacyPolicyAccepted");

  public static final Property<String> privacyPolicyAcceptedVersion = new Property<String>(User.class, "privacyPolicyAcceptedVersion");

  /**
   * Column order here matches getCompiledStatementQuery and getCreationQuery, so entry 0
   * (internalId) binds to placeholder 1, entry 1 (id) to placeholder 2, and so on up to entry 9 at
   * placeholder 10.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{internalId,id,avatarURL,firstName,lastName,email,token,refreshToken,privacyPolicyAccepted,privacyPolicyAcceptedVersion};

  public User_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  @NonNull
  public final Class<User> getModelClass() {
    return User.class;
  }

  @Override
  @NonNull
  public final User newInstance() {
    return new User();
  }

  @Override
  @NonNull
  public final Property getProperty(@NonNull String columnName) {
    // Adds backticks when the name is not already quoted, so both the bare and the backticked form
    // of a column name reach the same case below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
    case "`internalId`": {
      return internalId;
    }
    case "`id`": {
      return id;
    }
    case "`avatarURL`": {
      return avatarURL;
    }
    case "`firstName`": {
      return firstName;
    }
    case "`lastName`": {
      return lastName;
    }
    case "`email`": {
      return email;
    }
    case "`token`": {
      return token;
    }
    case "`refreshToken`": {
      return refreshToken;
    }
    case "`privacyPolicyAccepted`": {
      return privacyPolicyAccepted;
    }
    case "`privacyPolicyAcceptedVersion`": {
      return privacyPolicyAcceptedVersion;
    }
    // Any name outside the ten columns, such as a column of another table, fails here instead of
    // returning null.
    default: {
      throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
    }
  }

  @Override
  public final void bindToInsertValues(ContentValues values, User model) {
    // A null internalId is stored as an empty string, while the other text columns pass null
    // through as SQL NULL.
    values.put("`internalId`", model.getInternalId() != null ? model.getInternalId() : "");
    values.put("`id`", model.getId());
    values.put("`avatarURL`", model.getAvatarURL());
    values.put("`firstName`", model.getFirstName());
    values.put("`lastName`", model.getLastName());
    values.put("`email`", model.getEmail());
    values.put("`token`", model.getToken());
    values.put("`refreshToken`", model.getRefreshToken());
    // The boolean becomes 1 or 0 to fit the INTEGER column.
    values.put("`privacyPolicyAccepted`", model.getPrivacyPolicyAccepted() ? 1 : 0);
    values.put("`privacyPolicyAcceptedVersion`", model.getPrivacyPolicyAcceptedVersion());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, User model, int start) {
    // Positions are offset by start so the values can go into a statement whose placeholders begin
    // later; with start 0 they fill positions 1 to 10, the ten placeholders of
    // getCompiledStatementQuery.
    if(model.getInternalId() != null) {
      statement.bindString(1 + start, model.getInternalId());
    } else {
      statement.bindString(1 + start, "");      }
    statement.bindStringOrNull(2 + start, model.getId());
    statement.bindStringOrNull(3 + start, model.getAvatarURL());
    statement.bindStringOrNull(4 + start, model.getFirstName());
    statement.bindStringOrNull(5 + start, model.getLastName());
    statement.bindStringOrNull(6 + start, model.getEmail());
    statement.bindStringOrNull(7 + start, model.getToken());
    statement.bindStringOrNull(8 + start, model.getRefreshToken());
    statement.bindLong(9 + start, model.getPrivacyPolicyAccepted() ? 1L : 0L);
    statement.bindStringOrNull(10 + start, model.getPrivacyPolicyAcceptedVersion());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, User model) {
    // Positions 1 to 10 fill the SET list of getUpdateStatementQuery in column order.
    if(model.getInternalId() != null) {
      statement.bindString(1, model.getInternalId());
    } else {
      statement.bindString(1, "");      }
    statement.bindStringOrNull(2, model.getId());
    statement.bindStringOrNull(3, model.getAvatarURL());
    statement.bindStringOrNull(4, model.getFirstName());
    statement.bindStringOrNull(5, model.getLastName());
    statement.bindStringOrNull(6, model.getEmail());
    statement.bindStringOrNull(7, model.getToken());
    statement.bindStringOrNull(8, model.getRefreshToken());
    statement.bindLong(9, model.getPrivacyPolicyAccepted() ? 1L : 0L);
    statement.bindStringOrNull(10, model.getPrivacyPolicyAcceptedVersion());
    // Position 11 is the WHERE internalId placeholder; it gets the same key value as position 1,
    // so the matched row keeps its key.
    if(model.getInternalId() != null) {
      statement.bindString(11, model.getInternalId());
    } else {
      statement.bindString(11, "");      }
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, User model) {
    // Fills the single WHERE placeholder of getDeleteStatementQuery, using the same empty-string
    // substitute for a null key as the insert and update binds.
    if(model.getInternalId() != null) {
      statement.bindString(1, model.getInternalId());
    } else {
      statement.bindString(1, "");      }
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, User model) {
    // Columns are read by name, so the cursor's column order does not matter; internalId falls
    // back to an empty string, while the one-argument calls below give null for an absent or NULL
    // column.
    model.setInternalId(cursor.getStringOrDefault("internalId", ""));
    model.setId(cursor.getStringOrDefault("id"));
    model.setAvatarURL(cursor.getStringOrDefault("avatarURL"));
    model.setFirstName(cursor.getStringOrDefault("firstName"));
    model.setLastName(cursor.getStringOrDefault("lastName"));
    model.setEmail(cursor.getStringOrDefault("email"));
    model.setToken(cursor.getStringOrDefault("token"));
    model.setRefreshToken(cursor.getStringOrDefault("refreshToken"));
    // An index of -1 means the cursor lacks the column; that case and a NULL value both load as
    // false.
    final int index_privacyPolicyAccepted = cursor.getColumnIndex("privacyPolicyAccepted");
    if(index_privacyPolicyAccepted != -1 && !cursor.isNull(index_privacyPolicyAccepted)) {
      model.setPrivacyPolicyAccepted(cursor.getBoolean(index_privacyPolicyAccepted));
    } else {
      model.setPrivacyPolicyAccepted(false);
    }
    model.setPrivacyPolicyAcceptedVersion(cursor.getStringOrDefault("privacyPolicyAcceptedVersion"));
  }

  @Override
  public final boolean exists(User model, DatabaseWrapper wrapper) {
    // Runs a count query filtered by getPrimaryConditionClause, so whether a row exists depends on
    // internalId alone.
    return SQLite.selectCountOf()
    .from(User.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  @NonNull
  public final OperatorGroup getPrimaryConditionClause(User model) {
    // A single condition, internalId equal to the model's key, which exists uses to locate the
    // row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(internalId.eq(model.getInternalId()));
    return clause;
  }

  @Override
  @NonNull
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  @NonNull
  public final String getCompiledStatementQuery() {
    // Ten placeholders in the same column order as ALL_COLUMN_PROPERTIES; bindToInsertStatement
    // fills them.
    return "INSERT INTO `User`(`internalId`,`id`,`avatarURL`,`firstName`,`lastName`,`email`,`token`,`refreshToken`,`privacyPolicyAccepted`,`privacyPolicyAcceptedVersion`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  @NonNull
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run against a database that already has the table without raising an
    // error.
    return "CREATE TABLE IF NOT EXISTS `User`(`internalId` TEXT, `id` TEXT, `avatarURL` TEXT, `firstName` TEXT, `lastName` TEXT, `email` TEXT, `token` TEXT, `refreshToken` TEXT, `privacyPolicyAccepted` INTEGER, `privacyPolicyAcceptedVersion` TEXT, PRIMARY KEY(`internalId`))";
  }

  @Override
  @NonNull
  public final String getDeleteStatementQuery() {
    // Its one placeholder is filled by bindToDeleteStatement.
    return "DELETE FROM `User` WHERE `internalId`=?";
  }

  @Override
  @NonNull
  public final String getTableName() {
    // Returned with backticks, matching the quoting used in the SQL strings above and below.
    return "`User`";
  }

  @Override
  @NonNull
  public final String getUpdateStatementQuery() {
    // Eleven placeholders: the first ten for the SET list in column order and the last for the
    // WHERE key, filled in that order by bindToUpdateStatement.
    return "UPDATE `User` SET `internalId`=?,`id`=?,`avatarURL`=?,`firstName`=?,`lastName`=?,`email`=?,`token`=?,`refreshToken`=?,`privacyPolicyAccepted`=?,`privacyPolicyAcceptedVersion`=? WHERE `internalId`=?";
  }
}
