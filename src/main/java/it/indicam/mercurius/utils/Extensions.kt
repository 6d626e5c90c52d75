package it.indicam.mercurius.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * The string, or null when the key is missing or JSON null.
 */
fun JSONObject.getStringOrNull(name: String): String? = if (isNull(name)) null else optString(name)

fun AppCompatActivity.hideKeyboard() = UIUtil.hideKeyboard(this)

fun openUrl(activity: Activity, url: String) {
    startOutside(activity, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

fun composeEmail(activity: Activity, addresses: Array<String>, subject: String) {
    startOutside(activity, Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
        putExtra(Intent.EXTRA_EMAIL, addresses)
        putExtra(Intent.EXTRA_SUBJECT, subject)
    })
}

/**
 * Hands the file to the app that views its type, which may read it through the FileProvider uri.
 */
fun openFileExternally(activity: Activity, file: File, mimeType: String?) {
    startOutside(activity, Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(file.toUriViaFileProvider(activity), mimeType)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    })
}

private fun startOutside(activity: Activity, intent: Intent) {
    try {
        activity.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}

/**
 * The uri of a file under the cache, served by the manifest's FileProvider with its authority.
 */
fun File.toUriViaFileProvider(context: Context): Uri {
    val provider = context.packageManager.getProviderInfo(ComponentName(context, FileProvider::class.java), 0)
    return FileProvider.getUriForFile(context, provider.authority, this)
}

fun Uri.toBitmap(context: Context): Bitmap =
    context.contentResolver.openInputStream(this)?.use { BitmapFactory.decodeStream(it) }
        ?: throw IOException("No picture at $this")

/**
 * Scales the picture down, keeping its proportions, so that its longer side is at most maxSide.
 */
fun Bitmap.resize(maxSide: Int): Bitmap {
    val longerSide = max(width, height)
    if (longerSide <= maxSide) return this
    val scale = maxSide.toFloat() / longerSide
    return Bitmap.createScaledBitmap(this, (width * scale).roundToInt(), (height * scale).roundToInt(), true)
}

fun Bitmap.toByteArray(): ByteArray =
    ByteArrayOutputStream().also { compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()

fun ByteArray.toBase64(): String = Base64.encodeToString(this, Base64.NO_WRAP)
