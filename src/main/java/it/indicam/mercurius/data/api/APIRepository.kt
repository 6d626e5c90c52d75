package it.indicam.mercurius.data.api

import io.reactivex.Observable

import it.indicam.mercurius.data.database.User
import it.indicam.mercurius.model.Document
import it.indicam.mercurius.model.DocumentFile
import it.indicam.mercurius.model.EventForceLogout
import it.indicam.mercurius.model.Folder
import it.indicam.mercurius.model.Message
import it.indicam.mercurius.model.PrivacyPolicy

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.internal.EMPTY_REQUEST

import okio.buffer
import okio.sink

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Class containing all APIs to communicate with the server.
 */
object APIRepository
{
    // A setting, so that a run can point the app at another server (the stand-in, on this machine).
    private val baseUrl = System.getProperty("mercurius.baseUrl", "https://backend.example/api/v1/")
    private val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
    private val client: OkHttpClient
    // This blocks nested refreshes. refreshToken() goes through this same client and interceptor,
    // so if the refresh call itself gets a 401 with code 777, it is returned as-is instead of
    // triggering another refresh.
    private var isRefreshingToken = false
    // Requests carrying this header are sent without the Authorization header.
    private const val headerNoAuth = "No-Auth"

    init {
        // The 30-second call timeout spans the whole call. That includes a second attempt made by
        // AuthInterceptor after a token refresh.
        client = OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor())
            .callTimeout(30L, TimeUnit.SECONDS)
            .build()
    }

    class AuthInterceptor : Interceptor
    {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            var request = chain.request()
            // If the request does not contain the NO-AUTH header, it adds the authentication token.
            if(request.header(headerNoAuth) == null)
            {
                // When no user is logged in or the token is null, the request goes out without
                // Authorization.
                User.getLoggedUser()?.token?.let { token ->
                    request = request.newBuilder().header("Authorization", "Bearer $token").build()
                }
            }
            val response = chain.proceed(request)

            // Checks errors, checking "errorCode" if the result is 401.
            // In case of code 777 (JWT token expired), calls refreshToken() as a normal API which
            // replaces the saved token and proceeds again with the original request.
            // If refreshing the token fails, the user is forced to log out.
            if (response.code == 401)
            {
                val code = try {
                    // The body is peeked, so the caller can still read it. An empty or non-JSON
                    // body makes JSONObject throw. The 401 is then returned unchanged. A missing
                    // errorCode reads as 0, so no refresh happens.
                    JSONObject(response.peekBody(Long.MAX_VALUE).string()).optInt("errorCode", 0)
                } catch (e: Exception)
                {
                    e.printStackTrace()
                    return response
                }
                if(code == 777 && isRefreshingToken.not())
                {
                    // Token was expired
                    isRefreshingToken = true
                    // The refresh runs synchronously on this call's thread before the original
                    // request is retried.
                    // The flag is cleared however the refresh ends, so a refresh that throws (no
                    // network, a body that isn't JSON) fails only this call, not every later one.
                    return if(try { refreshToken().successful } finally { isRefreshingToken = false })
                    {
                        // refreshToken() saved the new token to the logged user
                        // The 401 is left for the repeated request, which needs it closed first.
                        response.close()
                        // The token is read again here because refreshToken() has just replaced it
                        // on the logged user.
                        chain.proceed(request.newBuilder().header("Authorization", "Bearer ${User.getLoggedUser()?.token?:""}").build())
                    }
                    else
                    {
                        // Force logout
                        // A refresh answered with any status but 200 ends the session. Only the
                        // original 401 response goes back to the caller.
                        EventBus.getDefault().post(EventForceLogout())
                        response
                    }
                }
            }
            return response
        }
    }

    /**
     * Logs in the user using email and password. Saves the user to DB.
     * @return Empty success response or standard errors.
     */
    fun login(email: String, password: String) = Observable.fromCallable {
        // Exceptions thrown inside fromCallable are delivered to subscribers through onError. This
        // applies to network failures and to non-JSON bodies here.
        val values = mapOf("provider" to "usernamePassword", "username" to email, "password" to password)
        val body = JSONObject(values).toString().toRequestBody(JSON)
        val request = Request.Builder().url(baseUrl+"auth/token").post(body).build()
        val response = client.newCall(request).execute()
        val responseCode = response.code
        val bodyResponse = response.body?.string()?:""
        val json = JSONObject(bodyResponse)
        response.body?.close()
        // On success the user, with the token data from the response, is stored. Later requests
        // pick up the token through AuthInterceptor.
        if(responseCode == 200)
        {
            // Success
            User().apply { fromJSON(json.optJSONObject("data")) }.saveOrUpdate()
            APIResponse(true, Unit, null)
        }
        else
        {
            // Error
            APIResponse(false, Unit, if(json.optInt("errorCode") == 999) APIError.WrongCredentials else APIError.Unknown)
        }
    }

    /**
     * API to request a password change.
     * @return Empty success response or standard errors.
     */
    fun forgotPassword(email: String) = Observable.fromCallable {
        val values = mapOf("email" to email)
        val body = JSONObject(values).toString().toRequestBody(JSON)
        val request = Request.Builder().url(baseUrl+"auth/forgotPassword").post(body).build()
        val response = client.newCall(request).execute()
        val responseCode = response.code
        response.close()
        if(responseCode == 200)
        {
            // Success
            APIResponse(true, Unit, null)
        }
        else
        {
            // Error
            APIResponse(false, Unit, APIError.Unknown)
        }
    }

    /**
     * Changes the user's password and saves the updated user to DB.
     * @return Empty success response or standard errors.
     */
    fun changePassword(password: String) = Observable.fromCallable {
        val values = mapOf("password" to password)
        val body = JSONObject(values).toString().toRequestBody(JSON)
        val request = Request.Builder().url(baseUrl+"users/me").patch(body).build()
        val response = client.newCall(request).execute()
        val responseCode = response.code
        if(responseCode == 200)
        {
            // Success
            val bodyResponse = response.body?.string()?:""
            val json = JSONObject(bodyResponse)
            response.body?.close()
            // If no user is logged in, nothing is saved, but the call still reports success.
            User.getLoggedUser()?.apply { fromJSON(json.optJSONObject("data")) }?.saveOrUpdate() // Update user data
            APIResponse(true, Unit, null)
        }
        else
        {
            // Error
            response.close()
            APIResponse(false, Unit, APIError.Unknown)
        }
    }

    /**
     * Requests the account deletion to the server.
     * @return Empty success response or standard errors.
     */
    fun deleteAccount() = Observable.fromCallable {
        val request = Request.Builder().url(baseUrl+"users/me/deleteAccountRequests").post(EMPTY_REQUEST).build()
        val response = client.newCall(request).execute()
        val responseCode = response.code
        response.close()
        if(responseCode == 200)
        {
            // Success
            APIResponse(true, Unit, null)
        }
        else
        {
            // Error
            APIResponse(false, Unit, APIError.Unknown)
        }
    }

    /**
     * Gets the last privacy policy published.
     * @return PrivacyPolicy or standard errors.
     */
    fun getPrivacyPolicy() = Observable.fromCallable {
        val request = Request.Builder().url(baseUrl + "privacyPolicies/latest").get().build()
        val response = client.newCall(request).execute()
        val responseCode = response.code
        if(responseCode == 200)
        {
            // Success
            val bodyResponse = response.body?.string()?:""
            val json = JSONObject(bodyResponse)
            response.body?.close()
            // A 200 response without a "data" object is treated as a failure.
            val data = json.optJSONObject("data")?.let { PrivacyPolicy.fromJson(it) }
            if(data != null)
                APIResponse(true, data, null)
            else
                APIResponse(false, PrivacyPolicy(), APIError.Unknown)
        }
        else
        {
            // Error
            response.close()
            APIResponse(false, PrivacyPolicy(), APIError.Unknown)
        }
    }

    /**
     * Accepts the current privacy policy in order to proceed to use the app. Also updates the user in DB.
     * @return Empty success response or standard errors.
     */
    fun acceptPrivacyPolicy(version: String) = Observable.fromCallable {
        val values = mapOf("privacyPolicyAccepted" to true, "privacyPolicyAcceptedVersion" to version)
        val body = JSONObject(values).toString().toRequestBody(JSON)
        val request = Request.Builder().url(baseUrl+"users/me").patch(body).build()
        val response = client.newCall(request).execute()
        val responseCode = response.code
        if(responseCode == 200)
        {
            // Success
            val bodyResponse = response.body?.string()?:""
            val json = JSONObject(bodyResponse)
            response.body?.close()
            User.getLoggedUser()?.apply { fromJSON(json.optJSONObject("data")) }?.saveOrUpdate() // Update user data
            APIResponse(true, Unit, null)
        }
        else
        {
            // Error
            response.close()
            APIResponse(false, Unit, APIError.Unknown)
        }
    }

    /**
     * Gets the current user to download the last status. User is saved to DB.
     * @return List of users containing only the logged user. Standard errors otherwise.
     */
    fun getCurrentUser(): Observable<APIResponse<List<User>>> = Observable.fromCallable {
        val request = Request.Builder().url(baseUrl + "users/me").get().build()
        val response = client.newCall(request).execute()
        val responseCode = response.code
        if(responseCode == 200)
        {
            // Success
            val bodyResponse = response.body?.string()?:""
            val json = JSONObject(bodyResponse)
            response.body?.close()
            // The logged user is read again after saving, so the returned list holds the stored
            // state.
            User.getLoggedUser()?.apply { fromJSON(json.optJSONObject("data")) }?.saveOrUpdate()
            val data = User.getLoggedUser()?.let { listOf(it) }
            // With no logged user, the call fails even after a 200 response.
            if(data != null)
                APIResponse(true, data, null)
            else
                APIResponse(false, listOf(), APIError.Unknown)
        }
        else
        {
            // Error
            response.close()
            APIResponse(false, listOf(), APIError.Unknown)
        }
    }

    /**
     * Gets the user's folders.
     * @return List of folders or standard errors.
     */
    fun getDocuments(): Observable<APIResponse<List<Folder>>> = Observable.fromCallable {
        val request = Request.Builder().url(baseUrl + "folders").get().build()
        val response = client.newCall(request).execute()
        val responseCode = response.code
        if(responseCode == 200)
        {
            // Success
            val bodyResponse = response.body?.string()?:""
            val json = JSONObject(bodyResponse)
            response.body?.close()
            // Array entries that are not JSON objects are skipped. A missing "folders" array
            // yields a failure rather than an empty list.
            val data = json.optJSONObject("data").optJSONArray("folders")?.let { array -> (0 until array.length()).mapNotNull { array.optJSONObject(it)}.map { Folder(it) } }
            if(data != null)
                APIResponse(true, data, null)
            else
                APIResponse(false, listOf(), APIError.Unknown)
        }
        else
        {
            // Error
            response.close()
            APIResponse(false, listOf(), APIError.Unknown)
        }
    }

    /**
     * Downloads the document's data into the cache directory.
     * @return The downloaded file; successful only if the file is not empty.
     */
    fun getDocument(document: Document, cacheDir: File) = Observable.fromCallable {
        // A null id produces the path "documents//data".
        val request = Request.Builder().url(baseUrl + "documents/${document.id?:""}/data").get().build()
        val response = client.newCall(request).execute()
        val responseCode = response.code
        if(responseCode == 200)
        {
            // Success
            val bodyResponse = response.body
            // "doc" is used when the document has no original file name.
            val out = File(cacheDir, document.originalFilename?:"doc")
            // The server supplies originalFilename, so the target is checked before anything is
            // written. This keeps a name with path segments from creating or overwriting a file
            // outside cacheDir.
            if(!isInsideDirectory(out, cacheDir))
            {
                // The unread body is closed so its connection is released.
                bodyResponse?.close()
                return@fromCallable APIResponse(false, DocumentFile(), null)
            }
            // This is null when the server sends no Content-Type.
            val type = response.header("Content-Type", null)
            bodyResponse?.source()?.let { source ->
                // use closes the file's sink even when the transfer fails midway.
                out.sink().buffer().use {
                    it.writeAll(source)
                }
            }
            bodyResponse?.close()
            // An empty download is reported as a failure even though the status was 200.
            APIResponse(out.length() > 0, DocumentFile(document.name, out, type), null)
        }
        else
        {
            // Error
            response.close()
            APIResponse(false, DocumentFile(), null)
        }
    }

    /**
     * Checks whether the given file lies within the given directory.
     */
    private fun isInsideDirectory(file: File, directory: File): Boolean {
        // Both paths are made canonical first, so ".." segments and symbolic links are resolved
        // before comparing. For example, a file name of "../x" resolves to the parent of cacheDir,
        // and the upward walk never reaches the base.
        val base = directory.canonicalFile
        // The walk starts at the file's parent, so the directory itself never counts as being
        // inside itself. It returns true as soon as any ancestor equals the base.
        var current: File? = file.canonicalFile.parentFile
        while (current != null)
        {
            if (current == base)
                return true
            current = current.parentFile
        }
        return false
    }

    /**
     * Gets the user's messages in chat.
     * @return List of messages or standard errors.
     */
    fun getMessages(): Observable<APIResponse<List<Message>>> = Observable.fromCallable {
        // With no logged user, the path becomes "users//chat".
        val userId = User.getLoggedUser()?.id?:""
        val request = Request.Builder().url(baseUrl + "users/$userId/chat").get().build()
        val response = client.newCall(request).execute()
        val responseCode = response.code
        if(responseCode == 200)
        {
            // Success
            val bodyResponse = response.body?.string()?:""
            val json = JSONObject(bodyResponse)
            response.body?.close()
            // Array entries that are not JSON objects are skipped. A missing "messages" array
            // yields a failure.
            val data = json.optJSONObject("data").optJSONArray("messages")?.let { array -> (0 until array.length()).mapNotNull { array.optJSONObject(it)}.map { Message(it) } }
            if(data != null)
                APIResponse(true, data, null)
            else
                APIResponse(false, listOf(), APIError.Unknown)
        }
        else
        {
            // Error
            response.close()
            APIResponse(false, listOf(), APIError.Unknown)
        }
    }

    /**
     * Sends a message to the server (also photo).
     * @return Standard errors.
     */
    fun postMessage(text: String?=null, base64: String?=null) = Observable.fromCallable {
        // Text takes precedence. The photo payload is sent only when text is null, and the base64
        // value is not checked.
        val map:Map<String, String?> =  if(text == null)
            mapOf("kind" to "photo", "data" to base64)
        else
            mapOf("kind" to "text", "message" to text)
        val body = JSONObject(map).toString().toRequestBody(JSON)
        val userId = User.getLoggedUser()?.id?:""
        val request = Request.Builder().url(baseUrl+"users/$userId/chat").post(body).build()
        val response = client.newCall(request).execute()
        val responseCode = response.code
        response.close()
        if(responseCode == 200)
        {
            // Success
            APIResponse(true, Unit, null)
        }
        else
        {
            // Error
            APIResponse(false, Unit, APIError.Unknown)
        }
    }

    /**
     * Uses the refresh token to get a new token. If succeeded, the logged user is updated and
     * saved to DB.
     * @return Empty success response or standard errors.
     */
    private fun refreshToken(): APIResponse<Unit> {
        // This call carries no Authorization header, because the interceptor's refresh flag is set
        // while it runs.
        val values = mapOf("provider" to "refreshToken", "token" to User.getLoggedUser()?.refreshToken)
        val body = JSONObject(values).toString().toRequestBody(JSON)
        val request = Request.Builder().url(baseUrl+"auth/token").post(body).build()
        val response = client.newCall(request).execute()
        val responseCode = response.code
        val bodyResponse = response.body?.string()?:""
        val json = JSONObject(bodyResponse)
        response.body?.close()
        // Only a 200 counts as a successful refresh. Any other status leads the interceptor to
        // force a logout.
        return if(responseCode == 200)
        {
            // Success
            User.getLoggedUser()?.apply { fromJSON(json.optJSONObject("data")) }?.saveOrUpdate()
            APIResponse(true, Unit, null)
        }
        else
        {
            // Error
            APIResponse(false, Unit, if(json.optInt("errorCode") == 999) APIError.WrongCredentials else APIError.Unknown)
        }
    }
}
