/*
 * Runs a chat screen that polls the server for the whole message list and redraws it, and that
 * sends text or photos. While the fragment is resumed and visible, a Timer fetches messages right
 * away and then every ten seconds, moving to the UI thread before each request; onPause stops it.
 * Photos come from the camera, after a permission check, or from the gallery. They are decoded,
 * resized and Base64-encoded off the main thread before postMessage sends them. All Rx
 * subscriptions go into one CompositeDisposable, which is disposed in onDestroy.
 */
package it.indicam.mercurius.views.main.chat

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.squareup.picasso.Picasso
import com.stfalcon.chatkit.commons.ImageLoader
import com.stfalcon.chatkit.messages.MessageHolders
import com.stfalcon.chatkit.messages.MessagesListAdapter
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import it.indicam.mercurius.R
import it.indicam.mercurius.data.api.APIError
import it.indicam.mercurius.data.api.APIRepository
import it.indicam.mercurius.data.api.APIResponse
import it.indicam.mercurius.data.database.User
import it.indicam.mercurius.databinding.FragmentChatBinding
import it.indicam.mercurius.model.Message
import it.indicam.mercurius.utils.ProgressHUD
import it.indicam.mercurius.utils.autoCleared
import it.indicam.mercurius.utils.hideKeyboard
import it.indicam.mercurius.utils.resize
import it.indicam.mercurius.utils.toBase64
import it.indicam.mercurius.utils.toBitmap
import it.indicam.mercurius.utils.toByteArray
import it.indicam.mercurius.utils.toUriViaFileProvider
import it.indicam.mercurius.views.main.MainActivity
import java.io.File
import java.util.Timer
import java.util.TimerTask
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

class ChatFragment : Fragment(R.layout.fragment_chat) {

    private var binding: FragmentChatBinding by autoCleared()

    private var timer: Timer? = null

    private val imageLoader by lazy {
        // Crops every image to a square as wide as the screen less 60dp. For example, a 1080px
        // view at density 3 gives 1080 - 180 = 900, so images are drawn at 900x900.
        ImageLoader { view, url, _ ->
            Picasso.get().load(url)
                .resize(
                    requireView().width - (view.resources.displayMetrics.density * 60f).toInt(),
                    requireView().width - (view.resources.displayMetrics.density * 60f).toInt()
                )
                .centerCrop().into(view)
        }
    }

    /**
     * Assigned in onViewCreated. The polling and posting callbacks read it, so they must not run
     * before the view exists.
     */
    lateinit var adapter: MessagesListAdapter<Message>

    /**
     * Shared by polling, photo encoding and posting. Once disposed in onDestroy, any later add is
     * disposed at once.
     */
    val disposable = CompositeDisposable()
    private var keyboardVisibilityListener: Unregistrar? = null

    /**
     * One fixed cache file is reused for every camera shot, so each new photo overwrites the one
     * before.
     */
    private val imageFromCameraFile: File by lazy {
        File(requireContext().cacheDir, "empty.jpg")
    }

    /**
     * A null uri means the user closed the picker without choosing a file, so nothing is sent.
     */
    private val pickImageFromGalleryLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            onPictureTaken(uri)
        }
    }

    /**
     * TakePicture reports true only when the camera saved the photo. The same file is then turned
     * into a URI again for reading.
     */
    private val pickImageFromCameraLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) {
        if (it) {
            onPictureTaken(imageFromCameraFile.toUriViaFileProvider(requireContext()))
        }
    }

    /**
     * When access is granted, the camera flow restarts from the top. When it is refused, a dialog
     * explains why the camera is needed.
     */
    private val requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        if (it) {
            pickImageFromCamera()
        } else {
            AlertDialog.Builder(requireContext()).setMessage("L'accesso alla fotocamera \u00e9 necessario per poter allegare direttamente una foto").setPositiveButton("Chiudi", null).show()
        }
    }

    companion object {
        fun newInstance() = ChatFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentChatBinding.bind(view)

        (activity as? AppCompatActivity)?.setSupportActionBar(binding.toolbar)
        (activity as? AppCompatActivity)?.title = ""
        binding.toolbarTitle.tvTitle.text = "Chat"

        val holders = MessageHolders().setIncomingTextLayout(R.layout.item_custom_incoming_text_message).setOutcomingTextLayout(R.layout.item_custom_outcoming_text_message)
        // The logged-in user's id lets the adapter choose between the outgoing and incoming
        // layouts.
        adapter = MessagesListAdapter(User.getLoggedUser()?.id ?: "", holders, imageLoader)
        binding.messagesList.setAdapter(adapter)

        binding.input.setInputListener { input ->
            postMessage(input.toString())
            // Returning true tells the input widget to clear the typed text.
            true
        }
        binding.input.setAttachmentsListener {
            // The fragment may already be detached. In that case the tap does nothing.
            val context = context ?: return@setAttachmentsListener
            AlertDialog.Builder(context).setItems(arrayOf("Scatta foto", "Scegli da libreria")) { _, i ->
                when (i) {
                    // These indices follow the order of the two items in the array above.
                    0 -> pickImageFromCamera()
                    1 -> pickImageFromGallery()
                }
            }.setNegativeButton("Annulla", null).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
    }

    override fun onResume() {
        super.onResume()

        // Without this check, a fragment that is resumed but hidden, for example in a pager, would
        // poll and hide the navigation bar.
        if (userVisibleHint) {
            activity?.let {
                // Hides the bottom navigation bar while the keyboard is open and shows it again
                // when the keyboard closes.
                keyboardVisibilityListener = KeyboardVisibilityEvent.registerEventListener(it) { isOpen ->
                    (it as? MainActivity)?.toggleBottomNavigationBar(!isOpen)
                }
            }
            resumePolling()
        }
    }

    override fun onPause() {
        super.onPause()

        (activity as? AppCompatActivity)?.hideKeyboard()
        (activity as? MainActivity)?.toggleBottomNavigationBar(true)
        // Matches the registration in onResume, so each resume leaves only one listener active.
        keyboardVisibilityListener?.unregister()

        pausePolling()
    }

    private fun resumePolling() {

        // Guards against being called while detached, when the activity and binding are not
        // available.
        if (!isAdded) return

        // Cancels any running timer first, so two polls never overlap.
        pausePolling()

        // Reload the messages right away and then every 10 seconds
        timer = Timer().apply {
            // The delay of 0 and the period of 10000 ms give the first fetch at once and then one
            // every ten seconds. TimerTask.run runs on the timer's own thread.
            schedule(object : TimerTask() {
                override fun run() {
                    // If the activity is gone, this tick is skipped.
                    activity?.runOnUiThread {
                        // The spinner shows only while the list is still empty, so later refreshes
                        // happen without it.
                        binding.progressBar.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
                        disposable.add(
                            APIRepository.getMessages()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    binding.progressBar.visibility = View.GONE
                                    if (it.successful) {
                                        // Clearing before adding replaces the whole list with the
                                        // server's copy rather than appending duplicates.
                                        adapter.clear()
                                        adapter.addToEnd(it.data, false)
                                    }
                                }, {
                                    it.printStackTrace()
                                    binding.progressBar.visibility = View.GONE
                                })
                        )
                    }
                }
            }, 0, 10000)
        }
    }

    private fun pausePolling() {
        // A cancelled Timer cannot be reused, which is why resumePolling always creates a new one.
        timer?.cancel()
    }

    private fun pickImageFromCamera() {
        // When the permission is missing, the request callback calls this method again once access
        // is granted.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissionLauncher.launch(Manifest.permission.CAMERA)
            return
        }

        try {
            // Deletes the previous shot so the file holds only the new capture.
            imageFromCameraFile.delete()
            pickImageFromCameraLauncher.launch(imageFromCameraFile.toUriViaFileProvider(requireContext()))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun pickImageFromGallery() {
        try {
            pickImageFromGalleryLauncher.launch("image/*")
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun onPictureTaken(uri: Uri) {
        try {
            ProgressHUD.showWithStatus(activity)
            disposable.add(
                Single.create(SingleOnSubscribe<String> {
                    // Runs on the io scheduler. Any exception thrown while decoding, resizing or
                    // encoding reaches the error callback, which shows the error HUD.
                    it.onSuccess(uri.toBitmap(requireContext()).resize(1500).toByteArray().toBase64())
                })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        postMessage(base64 = it)
                    }, {
                        ProgressHUD.showWithError(activity)
                    })
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Callers set either text or base64, depending on whether a message or a photo is being sent.
     */
    private fun postMessage(text: String? = null, base64: String? = null) {

        ProgressHUD.showWithStatus(activity)
        // After a successful post, the whole list is fetched again so the screen matches the
        // server's order.
        disposable.add(
            APIRepository.postMessage(text, base64)
                .filter { it.successful }
                .flatMap { APIRepository.getMessages() }
                // A refused post leaves the chain empty: it ends on the error HUD all the same.
                .defaultIfEmpty(APIResponse(false, listOf(), APIError.Unknown))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Reaches the else branch for a refused post, through the default response,
                    // and for a failed reload.
                    if (it.successful) {
                        ProgressHUD.dismiss()
                        adapter.clear()
                        adapter.addToEnd(it.data, false)
                    } else {
                        ProgressHUD.showWithError(activity)
                    }
                }, {
                    it.printStackTrace()
                    ProgressHUD.showWithError(activity)
                })
        )
    }
}
