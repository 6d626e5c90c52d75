/*
 * Keeps the logged-in user as a DBFlow row and mirrors its id into a OneSignal tag. fromJSON fills
 * the fields from a server payload, and saveOrUpdate then writes the row, inserting when the table
 * is empty and updating otherwise. getLoggedUser reads the row back, and logout deletes it,
 * removes the tag and returns to the login screen. Because internalId keeps its default unless it
 * is set, saved users share one primary key.
 */
package it.indicam.mercurius.data.database

import android.app.Activity
import android.content.Intent

import com.onesignal.OneSignal
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.Delete
import com.raizlabs.android.dbflow.sql.language.Select
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import it.indicam.mercurius.utils.getStringOrNull
import it.indicam.mercurius.views.login.LoginActivity

import org.json.JSONObject

@Table(database = Database::class)
class User (
    @PrimaryKey
    var internalId: String = "id",

    var id: String? = null,

    var avatarURL: String? = null,

    var firstName: String? = null,

    var lastName: String? = null,

    var email: String? = null,

    var token: String? = null,

    var refreshToken: String? = null,

    var privacyPolicyAccepted: Boolean = false,

    var privacyPolicyAcceptedVersion: String? = null,
) {

    companion object {

        /**
         * querySingle gives the first stored row, or null when the table holds none.
         */
        fun getLoggedUser(): User? {
            return Select().from(User::class.java).querySingle()
        }

        fun logout(activity: Activity) {
            // Cancel OneSignal tag
            OneSignal.deleteTag("userId")

            // Delete user from db
            Delete().from(User::class.java).execute()

            // Go to login
            activity.startActivity(Intent(activity, LoginActivity::class.java))

            // Finish this activity and the ones below it in the task
            activity.finishAffinity()
        }

    }

    /**
     * Fields under the "user" key are overwritten on each call, and a missing
     * privacyPolicyAccepted becomes false through optBoolean. A null json or a missing "user"
     * object leaves every field unchanged.
     */
    fun fromJSON(json: JSONObject?) {
        json?.optJSONObject("user")?.let { jsonUser ->

            id = jsonUser.getStringOrNull("_id")
            avatarURL = jsonUser.getStringOrNull("avatarURL")
            firstName = jsonUser.getStringOrNull("firstName")
            lastName = jsonUser.getStringOrNull("lastName")
            email = jsonUser.getStringOrNull("email")
            privacyPolicyAccepted = jsonUser.optBoolean("privacyPolicyAccepted")
            privacyPolicyAcceptedVersion = jsonUser.getStringOrNull("privacyPolicyAcceptedVersion")

        }

        json?.let {
            // When a lookup yields null, the current token is kept, so a payload without one keeps
            // the old token. The same holds for refreshToken.
            token = json.getStringOrNull("token") ?: token
            refreshToken = json.getStringOrNull("refreshToken") ?: refreshToken
        }
    }

    /**
     * The emptiness check picks save for the first user and update for later ones. update matches
     * the row by internalId, so that key must stay the same between saves.
     */
    fun saveOrUpdate() {
        if (Select().from(User::class.java).queryList().isEmpty()) {
            val db: DatabaseWrapper = FlowManager.getWritableDatabaseForTable(User::class.java)
            FlowManager.getModelAdapter(User::class.java).save(this, db)
        } else {
            val db: DatabaseWrapper = FlowManager.getWritableDatabaseForTable(User::class.java)
            FlowManager.getModelAdapter(User::class.java).update(this, db)
        }
        // The tags are resent after every write, so OneSignal follows the id that was stored last.
        updateOneSignalTags()
    }

    private fun updateOneSignalTags() {
        val oneSignalTags = JSONObject()
        // A null id is sent as an empty string rather than leaving the key out.
        oneSignalTags.put("userId", id ?: "")
        OneSignal.sendTags(oneSignalTags)
    }

}
