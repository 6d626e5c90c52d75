// A stand-in for the app's backend, which can't be had here: a small HTTP server that serves the
// calls APIRepository makes (under /api/v1/), with the same request and answer shapes. Its state
// (accounts, tokens, folders and files, chat messages, photos, requests) is read at start from a
// data folder and kept in memory; every answer is computed from that state.
// Only the JDK (com.sun.net.httpserver) and org.json are used.
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress
import java.net.URLConnection
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** An account: credentials and the profile sent as `user`. */
class Account(
    val id: String,
    var email: String,
    var password: String,
    var firstName: String?,
    var lastName: String?,
    var avatarURL: String?,
    var privacyPolicyAccepted: Boolean,
    var privacyPolicyAcceptedVersion: String?,
)

/** A document: one file of a folder. */
class DocumentEntry(val id: String, val folderId: String, val name: String, val file: File) {
    val contentType: String get() = contentTypeOf(file.name)
}

/** A folder: one directory under data/folders/. */
class FolderEntry(val id: String, val name: String, val documents: List<DocumentEntry>)

/** A chat message. [direction] is "outgoing" (written by the user) or "incoming" (by the office). */
class ChatMessage(
    val id: String,
    val userId: String,
    val kind: String,
    val message: String?,
    val photoId: String?,
    val createdAt: Date,
    val direction: String,
)

/**
 * The server. [dataDir] holds accounts.json, privacyPolicy.json, the policy page, messages.json
 * and folders/; access tokens live [tokenLifetimeMillis] milliseconds.
 */
class Backend(val dataDir: File, val tokenLifetimeMillis: Long) {

    private val lock = Any()
    private val random = SecureRandom()
    private val accountList = mutableListOf<Account>()
    private val messageList = mutableListOf<ChatMessage>()
    private val photoMap = mutableMapOf<String, ByteArray>()
    private val forgotList = mutableListOf<String>()
    private val deleteList = mutableListOf<String>()
    // access token -> (user id, expiry in epoch millis); refresh token -> user id
    private val accessTokens = mutableMapOf<String, Pair<String, Long>>()
    private val refreshTokens = mutableMapOf<String, String>()

    /** Version of the latest privacy policy (data/privacyPolicy.json). */
    val privacyPolicyVersion: String
    private val privacyPage: File

    /** The folders and documents, read once from data/folders/. */
    val folders: List<FolderEntry>

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** The bound port, 0 before [start]. */
    var port: Int = 0
        private set

    /** http://127.0.0.1:<port>/api/v1/ */
    val baseUrl: String get() = "http://127.0.0.1:$port/api/v1/"

    // Snapshots of the state, for tests in the same JVM.
    val accounts: List<Account> get() = synchronized(lock) { accountList.toList() }
    val messages: List<ChatMessage> get() = synchronized(lock) { messageList.toList() }
    val photos: Map<String, ByteArray> get() = synchronized(lock) { photoMap.toMap() }
    /** The e-mails of the forgot-password requests, in order. */
    val forgotPasswordRequests: List<String> get() = synchronized(lock) { forgotList.toList() }
    /** The user ids of the account deletion requests, in order. */
    val deleteAccountRequests: List<String> get() = synchronized(lock) { deleteList.toList() }

    init {
        val accountsJson = JSONArray(File(dataDir, "accounts.json").readText())
        for (i in 0 until accountsJson.length()) {
            val entry = accountsJson.getJSONObject(i)
            val user = entry.getJSONObject("user")
            accountList += Account(
                id = user.getString("_id"),
                email = user.getString("email"),
                password = entry.getString("password"),
                firstName = stringOrNull(user, "firstName"),
                lastName = stringOrNull(user, "lastName"),
                avatarURL = stringOrNull(user, "avatarURL"),
                privacyPolicyAccepted = user.optBoolean("privacyPolicyAccepted"),
                privacyPolicyAcceptedVersion = stringOrNull(user, "privacyPolicyAcceptedVersion"),
            )
        }

        val policy = JSONObject(File(dataDir, "privacyPolicy.json").readText())
        privacyPolicyVersion = policy.getString("version")
        privacyPage = File(dataDir, policy.optString("page", "privacy.html"))

        val messagesFile = File(dataDir, "messages.json")
        if (messagesFile.isFile) {
            val seed = JSONArray(messagesFile.readText())
            for (i in 0 until seed.length()) {
                val m = seed.getJSONObject(i)
                messageList += ChatMessage(
                    id = newId(),
                    userId = m.getString("user"),
                    kind = "text",
                    message = m.getString("message"),
                    photoId = null,
                    createdAt = Date.from(Instant.parse(m.getString("createdAt"))),
                    direction = m.optString("direction", "incoming"),
                )
            }
        }

        val root = File(dataDir, "folders")
        folders = (root.listFiles() ?: emptyArray())
            .filter { it.isDirectory && !it.name.startsWith(".") }
            .sortedBy { it.name }
            .map { dir ->
                val folderId = stableId("folders/${dir.name}")
                val docs = (dir.listFiles() ?: emptyArray())
                    .filter { it.isFile && !it.name.startsWith(".") }
                    .sortedBy { it.name }
                    .map { DocumentEntry(stableId("folders/${dir.name}/${it.name}"), folderId, it.name, it) }
                FolderEntry(folderId, dir.name, docs)
            }
    }

    /** Starts serving on 127.0.0.1:[port] (0: any free port) and returns the bound port. */
    fun start(port: Int = 0): Int {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        val ex = Executors.newCachedThreadPool()
        s.executor = ex
        s.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                e.printStackTrace()
                runCatching { send(exchange, 500, JSONObject().put("error", e.toString())) }
            } finally {
                exchange.close()
            }
        }
        s.start()
        server = s
        executor = ex
        this.port = s.address.port
        return this.port
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    fun accountByEmail(email: String): Account? =
        synchronized(lock) { accountList.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) } }

    // ---- Dispatch ----------------------------------------------------------------------------

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val method = ex.requestMethod.uppercase()

        if (path == "/privacy") {
            return if (method == "GET") sendBytes(ex, 200, "text/html; charset=utf-8", privacyPage.readBytes())
            else error(ex, 405, "method not allowed")
        }
        if (!path.startsWith(API)) return error(ex, 404, "not found")
        val route = path.removePrefix(API).trimEnd('/')
        val parts = route.split('/')

        // Calls that need no access token.
        when {
            route == "auth/token" -> return if (method == "POST") token(ex) else error(ex, 405, "method not allowed")
            route == "auth/forgotPassword" ->
                return if (method == "POST") forgotPassword(ex) else error(ex, 405, "method not allowed")
            parts.size == 2 && parts[0] == "photos" ->
                return if (method == "GET") photo(ex, parts[1]) else error(ex, 405, "method not allowed")
        }

        val account = authenticate(ex) ?: return send(ex, 401, JSONObject().put("errorCode", 777))

        when {
            route == "users/me" -> when (method) {
                "GET" -> send(ex, 200, userData(account))
                "PATCH" -> patchMe(ex, account)
                else -> error(ex, 405, "method not allowed")
            }
            route == "users/me/deleteAccountRequests" ->
                if (method == "POST") deleteRequest(ex, account) else error(ex, 405, "method not allowed")
            route == "privacyPolicies/latest" ->
                if (method == "GET") privacyPolicy(ex) else error(ex, 405, "method not allowed")
            route == "folders" -> if (method == "GET") folderList(ex) else error(ex, 405, "method not allowed")
            parts.size == 3 && parts[0] == "documents" && parts[2] == "data" ->
                if (method == "GET") documentData(ex, parts[1]) else error(ex, 405, "method not allowed")
            parts.size == 3 && parts[0] == "users" && parts[2] == "chat" -> when {
                parts[1] != account.id -> error(ex, 403, "not your chat")
                method == "GET" -> chat(ex, account)
                method == "POST" -> postChat(ex, account)
                else -> error(ex, 405, "method not allowed")
            }
            else -> error(ex, 404, "not found")
        }
    }

    private fun authenticate(ex: HttpExchange): Account? {
        val header = ex.requestHeaders.getFirst("Authorization") ?: return null
        if (!header.startsWith("Bearer ")) return null
        val token = header.removePrefix("Bearer ").trim()
        synchronized(lock) {
            val (userId, expiry) = accessTokens[token] ?: return null
            if (System.currentTimeMillis() >= expiry) {
                accessTokens.remove(token)
                return null
            }
            return accountList.firstOrNull { it.id == userId }
        }
    }

    // ---- Calls -------------------------------------------------------------------------------

    private fun token(ex: HttpExchange) {
        val body = readJson(ex) ?: return error(ex, 400, "body must be a JSON object")
        when (body.optString("provider")) {
            "usernamePassword" -> {
                val account = accountByEmail(body.optString("username"))
                if (account == null || account.password != body.optString("password"))
                    return send(ex, 401, JSONObject().put("errorCode", 999))
                val data = userJson(account)
                issueTokens(account.id, data)
                send(ex, 200, JSONObject().put("data", data))
            }
            "refreshToken" -> {
                val userId = synchronized(lock) { refreshTokens[body.optString("token")] }
                    ?: return send(ex, 401, JSONObject().put("errorCode", 999))
                val data = JSONObject()
                issueTokens(userId, data)
                send(ex, 200, JSONObject().put("data", data))
            }
            else -> error(ex, 400, "unknown provider")
        }
    }

    private fun issueTokens(userId: String, into: JSONObject) {
        val token = randomToken()
        val refresh = randomToken()
        synchronized(lock) {
            accessTokens[token] = userId to System.currentTimeMillis() + tokenLifetimeMillis
            refreshTokens[refresh] = userId
        }
        into.put("token", token).put("refreshToken", refresh)
    }

    private fun forgotPassword(ex: HttpExchange) {
        val email = readJson(ex)?.let { stringOrNull(it, "email") }?.trim()
        if (email.isNullOrEmpty()) return error(ex, 400, "email is required")
        synchronized(lock) { forgotList += email }
        send(ex, 200, JSONObject().put("data", JSONObject()))
    }

    private fun patchMe(ex: HttpExchange, account: Account) {
        val body = readJson(ex) ?: return error(ex, 400, "body must be a JSON object")
        val password = stringOrNull(body, "password")
        val hasPolicy = body.has("privacyPolicyAccepted") || body.has("privacyPolicyAcceptedVersion")
        if (password == null && !hasPolicy) return error(ex, 400, "nothing to change")
        if (password != null && password.isEmpty()) return error(ex, 400, "empty password")
        if (body.has("privacyPolicyAccepted") && body.opt("privacyPolicyAccepted") !is Boolean)
            return error(ex, 400, "privacyPolicyAccepted must be a boolean")
        synchronized(lock) {
            if (password != null) account.password = password
            if (body.has("privacyPolicyAccepted")) account.privacyPolicyAccepted = body.getBoolean("privacyPolicyAccepted")
            if (body.has("privacyPolicyAcceptedVersion"))
                account.privacyPolicyAcceptedVersion = stringOrNull(body, "privacyPolicyAcceptedVersion")
        }
        send(ex, 200, userData(account))
    }

    private fun deleteRequest(ex: HttpExchange, account: Account) {
        synchronized(lock) { deleteList += account.id }
        send(ex, 200, JSONObject().put("data", JSONObject()))
    }

    private fun privacyPolicy(ex: HttpExchange) {
        val data = JSONObject().put("version", privacyPolicyVersion).put("url", "${origin(ex)}/privacy")
        send(ex, 200, JSONObject().put("data", data))
    }

    private fun folderList(ex: HttpExchange) {
        val array = JSONArray()
        for (folder in folders) {
            val docs = JSONArray()
            for (doc in folder.documents) {
                docs.put(JSONObject().put("_id", doc.id).put("folder", doc.folderId)
                    .put("name", doc.name).put("originalFilename", doc.file.name))
            }
            array.put(JSONObject().put("_id", folder.id).put("name", folder.name).put("documents", docs))
        }
        send(ex, 200, JSONObject().put("data", JSONObject().put("folders", array)))
    }

    private fun documentData(ex: HttpExchange, id: String) {
        val doc = folders.flatMap { it.documents }.firstOrNull { it.id == id }
            ?: return error(ex, 404, "no such document")
        sendBytes(ex, 200, doc.contentType, doc.file.readBytes())
    }

    private fun chat(ex: HttpExchange, account: Account) {
        val array = JSONArray()
        // Newest first: the chat list adds them with addToEnd(list, reverse = false).
        for (m in messages.filter { it.userId == account.id }.sortedByDescending { it.createdAt }) {
            val json = JSONObject().put("_id", m.id).put("kind", m.kind)
                .put("createdAt", createdAt(m.createdAt)).put("direction", m.direction).put("user", m.userId)
            if (m.message != null) json.put("message", m.message)
            if (m.photoId != null) json.put("dataUrl", "${origin(ex)}$API" + "photos/${m.photoId}")
            array.put(json)
        }
        send(ex, 200, JSONObject().put("data", JSONObject().put("messages", array)))
    }

    private fun postChat(ex: HttpExchange, account: Account) {
        val body = readJson(ex) ?: return error(ex, 400, "body must be a JSON object")
        val message = when (body.optString("kind")) {
            "text" -> {
                val text = stringOrNull(body, "message")
                if (text.isNullOrBlank()) return error(ex, 400, "message is required")
                ChatMessage(newId(), account.id, "text", text, null, Date(), "outgoing")
            }
            "photo" -> {
                val bytes = stringOrNull(body, "data")
                    ?.let { runCatching { Base64.getMimeDecoder().decode(it) }.getOrNull() }
                if (bytes == null || bytes.isEmpty()) return error(ex, 400, "data must be base64")
                val photoId = newId()
                synchronized(lock) { photoMap[photoId] = bytes }
                ChatMessage(newId(), account.id, "photo", null, photoId, Date(), "outgoing")
            }
            else -> return error(ex, 400, "kind must be text or photo")
        }
        synchronized(lock) { messageList += message }
        send(ex, 200, JSONObject().put("data", JSONObject().put("message",
            JSONObject().put("_id", message.id).put("kind", message.kind).put("createdAt", createdAt(message.createdAt)))))
    }

    private fun photo(ex: HttpExchange, id: String) {
        val bytes = synchronized(lock) { photoMap[id] } ?: return error(ex, 404, "no such photo")
        sendBytes(ex, 200, "image/jpeg", bytes)
    }

    // ---- Helpers -----------------------------------------------------------------------------

    private fun userJson(account: Account): JSONObject = synchronized(lock) {
        val user = JSONObject().put("_id", account.id).put("email", account.email)
            .put("privacyPolicyAccepted", account.privacyPolicyAccepted)
        account.avatarURL?.let { user.put("avatarURL", it) }
        account.firstName?.let { user.put("firstName", it) }
        account.lastName?.let { user.put("lastName", it) }
        account.privacyPolicyAcceptedVersion?.let { user.put("privacyPolicyAcceptedVersion", it) }
        JSONObject().put("user", user)
    }

    private fun userData(account: Account) = JSONObject().put("data", userJson(account))

    private fun origin(ex: HttpExchange) = "http://" + (ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port")

    private fun readJson(ex: HttpExchange): JSONObject? {
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        if (text.isBlank()) return JSONObject()
        return runCatching { JSONObject(text) }.getOrNull()
    }

    private fun error(ex: HttpExchange, status: Int, message: String) = send(ex, status, JSONObject().put("error", message))

    private fun send(ex: HttpExchange, status: Int, json: JSONObject) =
        sendBytes(ex, status, "application/json; charset=utf-8", json.toString().toByteArray(Charsets.UTF_8))

    private fun sendBytes(ex: HttpExchange, status: Int, contentType: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", contentType)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }

    private fun randomToken(): String =
        ByteArray(32).also { random.nextBytes(it) }.let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }

    private fun createdAt(date: Date): String =
        SimpleDateFormat(DATE_PATTERN, Locale.ITALIAN).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

    private fun newId(): String = ByteArray(12).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    companion object {
        const val API = "/api/v1/"
        /** ISO 8601 in UTC, as Message.kt's pattern reads it. */
        const val DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    }
}

private fun stringOrNull(json: JSONObject, key: String): String? =
    if (json.has(key) && !json.isNull(key)) json.opt(key)?.toString() else null

/** 24 hex characters derived from [path], so ids stay the same across starts. */
private fun stableId(path: String): String =
    MessageDigest.getInstance("SHA-1").digest(path.toByteArray(Charsets.UTF_8))
        .take(12).joinToString("") { "%02x".format(it) }

private fun contentTypeOf(fileName: String): String =
    URLConnection.guessContentTypeFromName(fileName) ?: "application/octet-stream"

/** Runs the stand-in alone: args [port (8080)] [data folder (stubs/backend/data)]. */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 8080
    val dataDir = File(args.getOrNull(1) ?: "stubs/backend/data")
    val lifetimeSeconds = System.getProperty("backend.tokenLifetimeSeconds")?.toLong() ?: 3600L
    val backend = Backend(dataDir, lifetimeSeconds * 1000)
    val bound = backend.start(port)
    println("http://127.0.0.1:$bound/api/v1/")
    // The server's dispatcher thread keeps the JVM alive until it is killed.
}
