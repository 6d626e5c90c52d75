/*
 * Adapts a chat message from server JSON to ChatKit's IMessage and image content types. The JSON
 * constructor maps the fields, parses createdAt as UTC and sets userId only for "outgoing"
 * messages, leaving it empty otherwise. getUser wraps that id in a minimal IUser, and getImageUrl
 * and getText expose dataUrl and content.
 */
package it.indicam.mercurius.model

import com.stfalcon.chatkit.commons.models.IMessage
import com.stfalcon.chatkit.commons.models.IUser
import com.stfalcon.chatkit.commons.models.MessageContentType

import it.indicam.mercurius.utils.getStringOrNull

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.json.JSONObject

class Message (
    var identifier: String,
    var kind: String,
    var content: String?,
    var dataUrl: String?,
    var date: Date,
    var userId: String) : IMessage, MessageContentType.Image, MessageContentType {

    /**
     * A createdAt that doesn't match the pattern, including a missing one, makes parse throw, so
     * the whole constructor fails. The server writes createdAt in UTC, on a 24-hour clock.
     */
    constructor(json: JSONObject) :
            this(
                identifier = json.optString("_id"),
                kind = json.optString("kind"),
                content = json.getStringOrNull("message"),
                dataUrl = json.getStringOrNull("dataUrl"),
                date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ITALIAN).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(json.optString("createdAt")),
                userId = if (json.optString("direction") == "outgoing") { json.optString("user") } else { "" }
            )

    /**
     * Builds a new anonymous IUser on each call, and only its id carries data. Avatar and name are
     * always empty strings.
     */
    override fun getUser(): IUser {
        return object: IUser {
            override fun getId(): String {
                return userId
            }

            override fun getAvatar(): String {
                return ""
            }

            override fun getName(): String {
                return ""
            }

        }
    }

    /**
     * Returns the parsed timestamp unchanged, so it is already in UTC terms from the constructor.
     */
    override fun getCreatedAt(): Date {
        return date
    }

    override fun getId(): String {
        return identifier
    }

    /**
     * Passes dataUrl through as it is, so a message without one gives null here.
     */
    override fun getImageUrl(): String? {
        return dataUrl
    }

    /**
     * A null content becomes an empty string, because ChatKit's getText is declared non-null.
     */
    override fun getText(): String {
        return content ?: ""
    }
}
