/*
 * Drives the chat tab of the main screen under Robolectric against the test backend, and checks
 * the Message model directly. openChat must run first in each UI test: it sets up the image
 * provider, logs in, starts the main screen on the chat and stores it in main. The list and input
 * getters and the row, attach and launched helpers all read main. Rows are read back as "in:" or
 * "out:" plus text, and what the backend recorded (messages, photos) is compared with what the
 * screen shows.
 */
package it.indicam.mercurius

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.squareup.picasso.PicassoProvider
import com.stfalcon.chatkit.messages.MessageInput
import com.stfalcon.chatkit.messages.MessagesList
import it.indicam.mercurius.data.api.APIRepository
import it.indicam.mercurius.model.Message
import it.indicam.mercurius.views.main.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.File
import java.text.ParseException
import java.time.Instant
import java.util.TimeZone
import javax.imageio.ImageIO

class ChatTest : AppTest() {

    /**
     * Set by openChat; the getters below throw if read before it.
     */
    private lateinit var main: MainActivity
    /**
     * Getters rather than stored values, so each read looks the view up in the current screen.
     */
    private val list get() = main.findViewById<MessagesList>(R.id.messagesList)
    private val input get() = main.findViewById<MessageInput>(R.id.input)

    private fun openChat() {
        // Android creates the manifest's providers at start (Picasso's gives it its context); Robolectric doesn't.
        val picasso = app.packageManager.getProviderInfo(ComponentName(app, PicassoProvider::class.java), 0)
        // Must come before the screen starts, so any image the chat loads finds the provider
        // already created.
        Robolectric.setupContentProvider(PicassoProvider::class.java, picasso.authority)
        login()
        MainActivity.show(app, true)
        main = start(shadowOf(app).nextStartedActivity)
    }

    /** The message at the position (0 = newest, at the bottom): "in:" or "out:" (its layout) and its text. */
    private fun row(position: Int): String? {
        // Null while the list has no view holder at that position (not laid out yet or off
        // screen), so waitFor conditions can test for it.
        val item = list.findViewHolderForAdapterPosition(position)?.itemView as? ViewGroup ?: return null
        // The incoming layout begins with the office's avatar, the outgoing one with the bubble.
        val side = if (item.getChildAt(0) is ImageView) "in:" else "out:"
        return side + item.findViewById<TextView>(com.stfalcon.chatkit.R.id.messageText).text
    }

    /**
     * Child 0 of the input is the attachment button; item 0 picks the camera entry and item 1 the
     * gallery entry, in the order the dialog is asserted to list them.
     */
    private fun attach(item: Int) {
        input.getChildAt(0).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(listOf("Scatta foto", "Scegli da libreria"), (0..1).map { dialog.listView.adapter.getItem(it) })
        dialog.listView.performItemClick(null, item, item.toLong())
    }

    /** What the screen started for a result since last asked (the other starts left aside). */
    private fun launched() = generateSequence { shadowOf(main).nextStartedActivityForResult }
        .filter { it.requestCode != -1 }.map { it.intent }.toList()

    @Test
    fun theChatShowsTheOfficeMessagesPollsAndSendsText() {
        openChat()
        // Both conditions are needed: the adapter can hold two items before the second row has a
        // view holder.
        waitFor { list.adapter!!.itemCount == 2 && row(1) != null }
        assertEquals("in:Ci scriva qui per qualsiasi domanda.", row(0))
        assertEquals("in:Buongiorno Mario, abbiamo caricato il contratto nella cartella Contratti.", row(1))

        // Written meanwhile on another device: the 10 s poll brings it in.
        assertTrue(APIRepository.postMessage("Dal telefono di Mario").blockingFirst().successful)
        // A deadline rather than a fixed sleep, so the loop ends as soon as the polled message
        // shows up.
        val end = System.currentTimeMillis() + 15_000 // the next round comes within 10 s of the first
        while (row(0) != "out:Dal telefono di Mario" && System.currentTimeMillis() < end) {
            // Idling the main looper runs the callbacks the poll posted to it; the short sleep
            // lets the background request progress between idles.
            shadowOf(main.mainLooper).idle()
            Thread.sleep(20)
        }
        assertEquals("out:Dal telefono di Mario", row(0))
        // Three items: the two initial ones plus the polled one, with no duplicate added by the
        // poll.
        assertEquals(3, list.adapter!!.itemCount)

        (input.getChildAt(1) as EditText).setText("Grazie, ricevuto")
        // Child 1 of the input is the text field and child 2 the send button.
        input.getChildAt(2).performClick()
        waitFor { row(0) == "out:Grazie, ricevuto" }
        // The last message the backend stored is the one just sent, so its kind and direction show
        // how the app posted it.
        val sent = backend.messages.last()
        assertEquals("text" to "outgoing", sent.kind to sent.direction)
        assertEquals("Grazie, ricevuto", sent.message)
        assertEquals(4, list.adapter!!.itemCount)
        // A successful send leaves no HUD on screen.
        assertEquals(null, hud())

        // Refused by the server: the error HUD, not a spinner left turning.
        behind({ 503 to "Service Unavailable" }) {
            (input.getChildAt(1) as EditText).setText("Ci sono?")
            input.getChildAt(2).performClick()
            // The HUD's image becoming visible marks the failure state; the wait stays inside
            // behind so the 503 answer is still in force when the request goes out.
            waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.imageView)?.visibility == View.VISIBLE }
        }
    }

    @Test
    fun aPhotoIsAttachedFromTheCameraOrTheGallery() {
        openChat()
        waitFor { list.adapter!!.itemCount == 2 }

        // The camera: the permission is asked first; refused, the app says why it needs it.
        attach(0)
        // Holds the request code and permissions the screen asked for; both are reused below to
        // answer first with a refusal, then with a grant.
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // Robolectric records the permission request as a start for result with this action, and
        // launched drains it here so the later checks see only new starts.
        assertEquals(listOf("android.content.pm.action.REQUEST_PERMISSIONS"), launched().map { it.action })
        // The callback is called directly with the user's answer, as the system would call it
        // after its dialog.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // Idles the main looper so the refusal dialog, posted from the callback, is shown before
        // it is read.
        shadowOf(main.mainLooper).idle()
        val refusal = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("L'accesso alla fotocamera \u00e9 necessario per poter allegare direttamente una foto",
            refusal.findViewById<TextView>(android.R.id.message)!!.text.toString())
        refusal.dismiss()
        // Granted: the camera is asked to write into the cache file, through the FileProvider.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // single() also proves that exactly one start for result followed the grant.
        val camera = launched().single()
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // The output URI must equal what the FileProvider with this authority gives for
        // cache/empty.jpg, so the camera writes into that file.
        assertEquals(FileProvider.getUriForFile(app, "it.indicam.mercurius.fileprovider", File(app.cacheDir, "empty.jpg")),
            camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT))

        // The gallery: a 3000 x 2000 JPEG comes back.
        val picture = File(app.cacheDir, "gallery.jpg")
        // Written to the cache before the gallery result points at it with a file URI.
        ImageIO.write(BufferedImage(3000, 2000, BufferedImage.TYPE_INT_RGB), "jpg", picture)
        attach(1)
        val gallery = launched().single()
        assertEquals(Intent.ACTION_GET_CONTENT to "image/*", gallery.action to gallery.type)
        // Delivers the picked image as the result of the gallery intent, as the system would.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // Waits for the upload (a stored photo), the new row (3 items) and that row's view holder.
        waitFor { backend.photos.isNotEmpty() && list.adapter!!.itemCount == 3 && row(0) != null }
        val sent = backend.messages.last()
        assertEquals("photo" to "outgoing", sent.kind to sent.direction)
        val jpeg = backend.photos.getValue(sent.photoId!!)
        // FF D8 is the JPEG start-of-image marker, so the uploaded bytes are a JPEG.
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), jpeg.take(2))
        val photo = ImageIO.read(ByteArrayInputStream(jpeg))
        // 3000 x 2000 came in and 1500 x 1000 was sent: each side is halved and the 3:2 ratio is
        // kept.
        assertEquals(1500 to 1000, photo.width to photo.height)

        // The photo message shows its image, on the outgoing layout.
        assertEquals("out:", row(0))
        val image = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(com.stfalcon.chatkit.R.id.image)
        assertEquals(View.VISIBLE, image.visibility)
    }

    @Test
    fun aMessageIsTheUsersOnlyWhenOutgoingAndItsDateFollowsThePattern() {
        // Builds a Message from the JSON the server sends, varying only the direction and the
        // creation time.
        fun message(direction: String, createdAt: String) = Message(JSONObject().put("_id", "m1").put("kind", "text")
            .put("message", "Ciao").put("createdAt", createdAt).put("direction", direction).put("user", "u1"))
        assertEquals("u1", message("outgoing", "2024-05-02T08:15:00.000Z").user.id)
        // An incoming message gets an empty user id, so it never counts as the user's own.
        assertEquals("", message("incoming", "2024-05-02T08:15:00.000Z").user.id)
        // The server's time is UTC, whatever the device's zone, and 12 is noon.
        val zone = TimeZone.getDefault()
        // A zone ahead of UTC: if parsing used the default zone, the result would be off by that
        // offset.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"))
        try {
            // The milliseconds (.250) must survive the parse as well.
            assertEquals(Instant.parse("2024-05-02T12:16:30.250Z").toEpochMilli(),
                message("incoming", "2024-05-02T12:16:30.250Z").createdAt.time)
        } finally {
            // Restored in finally, since the default zone is shared by every test in the JVM.
            TimeZone.setDefault(zone)
        }
        // A date without the T, the seconds and the zone is refused with ParseException rather
        // than read loosely.
        assertThrows(ParseException::class.java) { message("incoming", "2024-05-02 08:15") }
    }
}
