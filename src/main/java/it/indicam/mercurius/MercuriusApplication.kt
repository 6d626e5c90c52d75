/*
 * Initializes app-wide services at startup: the DBFlow database, a global RxJava error handler and
 * OneSignal push notifications. Opening a chat notification while a user is logged in goes one of
 * two ways, chosen by the shared mainActivityAlive flag: if the main screen is running, a reload
 * event is posted over EventBus; otherwise MainActivity is launched.
 */
package it.indicam.mercurius

import android.app.Application
import android.content.Context
import com.onesignal.OneSignal
import com.raizlabs.android.dbflow.config.FlowManager
import io.reactivex.internal.functions.Functions
import io.reactivex.plugins.RxJavaPlugins
import it.indicam.mercurius.data.database.User
import it.indicam.mercurius.model.EventReloadChat
import it.indicam.mercurius.views.main.MainActivity
import org.greenrobot.eventbus.EventBus

class MercuriusApplication: Application() {

    companion object {
        /**
         * Read by the notification-opened handler to choose between posting EventReloadChat and
         * starting MainActivity.
         */
        var mainActivityAlive = false
    }

    override fun onCreate() {
        super.onCreate()

        FlowManager.init(this)
        // The empty consumer swallows errors RxJava cannot deliver, so they are not rethrown and
        // cannot crash the process.
        RxJavaPlugins.setErrorHandler(Functions.emptyConsumer<Throwable>())

        OneSignal.initWithContext(applicationContext)
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID")
        OneSignal.unsubscribeWhenNotificationsAreDisabled(true)
        OneSignal.setNotificationOpenedHandler { result ->
            if (User.getLoggedUser() != null) {
                val data = result.notification.additionalData

                // Missing additionalData or a missing kind never equals "CHAT", so such
                // notifications are ignored.
                if (data?.optString("kind", "") == "CHAT") {
                    if (mainActivityAlive) {
                        EventBus.getDefault().post(EventReloadChat())
                    } else {
                        MainActivity.show(this, true)
                    }
                }
            }
        }
    }
}
