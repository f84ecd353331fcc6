/*
 * Delivers FCM RemoteMessages built from key/value pairs to MyPushListener and checks what each
 * "key" value does: starts a view intent, opens DialogActivity or ImageShowActivity, posts a
 * notification or stores a setting. Started activities come from the Robolectric application
 * shadow. Notifications come from the NotificationManager shadow, and their click targets from the
 * saved intent of each PendingIntent. nextVersionCheckQuery records outgoing query strings through
 * a temporary ProxySelector, so a test can see what the app's version check sends after a push or
 * callback stored a value.
 */
package dalderel.com.question

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.listeners.FcmTokenCallback
import app.notification.NotificationHelper
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.messaging.RemoteMessage
import dalderel.com.question.activities.BuyActivity
import dalderel.com.question.activities.MainActivity
import dalderel.com.question.activities.SplashActivity
import dalderel.com.question.notification.DialogActivity
import dalderel.com.question.notification.ImageShowActivity
import dalderel.com.question.notification.MyPushListener
import dalderel.com.question6.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.Collections

/** Push messages through MyPushListener, the screens they open, and the FCM token. */
@RunWith(RobolectricTestRunner::class)
class PushTest : Harness() {
    private val link = "https://example.com/news"
    private val telegram = "org.telegram.messenger"
    private val soroush = "mobi.mmdt.ott"
    private val marketing = "bmr.dalderel.com.gambegam.notification.marketing"
    private val suggest = "bmr.dalderel.com.gambegam.notification.suggest"
    /**
     * These are getters, so each use reads the current app's shadow and system service.
     */
    private val shadowApp get() = shadowOf(app as Application)
    private val manager get() = app.getSystemService(NotificationManager::class.java)
    private val nm get() = shadowOf(manager)

    /**
     * Each message gets a new MyPushListener service set up by Robolectric, and onMessageReceived
     * is called on it directly. The sender string is fixed because only the data pairs matter.
     */
    private fun push(vararg data: Pair<String, String>) {
        val b = RemoteMessage.Builder("x@fcm.googleapis.com")
        data.forEach { b.addData(it.first, it.second) }
        Robolectric.setupService(MyPushListener::class.java).onMessageReceived(b.build())
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call gives the next started
     * activity, or null when none is left.
     */
    private fun started(): Intent? = shadowApp.nextStartedActivity

    /**
     * Registering a PackageInfo makes the package manager report the package as installed.
     */
    private fun install(pkg: String) = shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg })

    /**
     * Shared check for link-opening intents: ACTION_VIEW, the link, the expected package (null
     * means any handler) and FLAG_ACTIVITY_NEW_TASK. That flag is needed because the start comes
     * from a service context.
     */
    private fun assertView(i: Intent?, pkg: String?) {
        assertEquals(Intent.ACTION_VIEW, i!!.action)
        assertEquals(link, i.dataString)
        assertEquals(pkg, i.`package`)
        assertTrue(i.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    /**
     * Sends key 7 with a fixed title and message and returns the notification with id 0. The
     * assertions below expect each key 7 post to use that id, and each post replaces the one
     * before.
     */
    private fun notify7(type: String, page: String, vararg more: Pair<String, String>): Notification {
        push("key" to "7", "title" to "کتاب جدید", "message" to "فصل تازه", "type" to type, "page" to page, *more)
        return nm.getNotification(0)!!
    }

    /**
     * The shadow exposes the intent the PendingIntent would fire when the notification is clicked.
     */
    private fun target(n: Notification): Intent = shadowOf(n.contentIntent).savedIntent

    /**
     * Each URI's raw query is recorded, then the call goes on to the previous selector, so
     * connections run unchanged. The query holding db_version= is returned. The old selector is
     * restored in finally even if the wait times out.
     */
    private fun nextVersionCheckQuery(): String {
        // The list is synchronized because select runs on network threads while the test thread
        // reads it.
        val queries = Collections.synchronizedList(ArrayList<String>())
        val old = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> { queries.add(uri.rawQuery ?: ""); return old.select(uri) }
            override fun connectFailed(uri: URI, sa: SocketAddress, e: IOException) = old.connectFailed(uri, sa, e)
        })
        try {
            launchApp()
            waitUntil("the version check") { queries.any { "db_version=" in it } }
            return queries.first { "db_version=" in it }
        } finally {
            ProxySelector.setDefault(old)
        }
    }

    /** Key 1 opens the link in a new task. */
    @Test
    fun linkKey() {
        push("key" to "1", "link" to link)
        assertView(started(), null)
    }

    /** Keys 2, 5 and 6 open the link in Telegram, Instagram and Soroush when installed. */
    @Test
    fun appKeysOpenTheirApp() {
        // Only two of the three target packages are installed. Key 5's package is not, yet its
        // intent still names that package.
        install(telegram)
        install(soroush)
        push("key" to "2", "link" to link)
        assertView(started(), telegram)
        push("key" to "5", "link" to link)
        assertView(started(), "com.instagram.android")
        push("key" to "6", "link" to link)
        assertView(started(), soroush)
    }

    /** Without the app, keys 2 and 5 fall back to the browser and key 6 opens nothing. */
    @Test
    fun appKeysWithoutTheApp() {
        // A browser activity is registered for the link, and checkActivities makes startActivity
        // fail for intents no installed activity resolves, so fallback intents are the ones that
        // reach started.
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)), browser)
        shadowApp.checkActivities(true)
        push("key" to "2", "link" to link)
        assertView(started(), null)
        push("key" to "5", "link" to link)
        assertView(started(), null)
        push("key" to "6", "link" to link)
        // Key 6 has no fallback, so nothing starts.
        assertNull(started())
    }

    /** Key 3 opens DialogActivity: title, text, and the named button opening the link. */
    @Test
    fun dialogKey() {
        push("key" to "3", "link" to link, "title" to "پیام", "text" to "متن پیام", "button_name" to "ببین")
        val i = started()!!
        assertEquals(DialogActivity::class.java.name, i.component!!.className)
        val a = launch(DialogActivity::class.java, i)
        assertEquals("پیام", a.findViewById<TextView>(R.id.dialogTextBold).text.toString())
        assertEquals("متن پیام", a.findViewById<TextView>(R.id.dialogText).text.toString())
        val button = a.findViewById<Button>(R.id.dialogButtonOK)
        assertEquals("ببین", button.text.toString())
        button.performClick()
        // The button's click starts the link from the dialog activity, so nextStarted reads it
        // from that activity.
        assertView(nextStarted(a), null)
    }

    /** Key 4 opens ImageShowActivity, which shows the image; a click opens the link and finishes. */
    @Test
    fun imageKey() {
        // The image comes from the test server so it can really load.
        push("key" to "4", "link" to link, "img_link" to server.baseUrl() + "/__stub/banner.png")
        val i = started()!!
        assertEquals(ImageShowActivity::class.java.name, i.component!!.className)
        val a = launch(ImageShowActivity::class.java, i)
        val image = a.findViewById<ImageView>(R.id.img_image)
        // The image arrives asynchronously; the wait ends once the ImageView has a drawable.
        waitUntil("the image") { image.drawable != null }
        image.performClick()
        assertView(started(), null)
        assertTrue(a.isFinishing)
    }

    /** Key 7 posts the notification on a channel NotificationHelper created: suggest when asked, else marketing. */
    @Test
    fun notificationKeyAndChannel() {
        // Channels are created first, so the notifications below can be checked against existing
        // channels.
        NotificationHelper(app).createNotificationChannels()
        val n = notify7("link", link, "channel_name" to "suggest")
        assertEquals("کتاب جدید", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("فصل تازه", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(suggest, n.channelId)
        assertNotNull(manager.getNotificationChannel(suggest))
        // A missing or unrecognized channel_name both fall back to the marketing channel.
        assertEquals(marketing, notify7("link", link).channelId)
        assertEquals(marketing, notify7("link", link, "channel_name" to "news").channelId)
        assertNotNull(manager.getNotificationChannel(marketing))
    }

    /** A notification's click opens the link, the buy screen, or by default the launch screen. */
    @Test
    fun notificationTargets() {
        val view = target(notify7("link", link))
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(link, view.dataString)
        assertEquals(BuyActivity::class.java.name, target(notify7("buy", "")).component!!.className)
        // The "open" type opens the launch screen, the same target used when no other type
        // matches.
        assertEquals(SplashActivity::class.java.name, target(notify7("open", "")).component!!.className)
    }

    /** update_app_store stores the store without a notification; the next version check sends it. */
    @Test
    fun storeSwitch() {
        // Title and message are empty because this type posts nothing.
        push("key" to "7", "title" to "", "message" to "", "type" to "update_app_store", "page" to "myket")
        assertEquals("myket", app.getSharedPreferences("buy_shared_pref", 0).getString("active_store", null))
        assertTrue(nm.allNotifications.isEmpty())
        // The trailing & shows the store value ends there and more parameters follow.
        assertTrue(nextVersionCheckQuery().contains("store=myket&"))
    }

    /** A missing field, a missing or unknown key: logged, nothing opened or posted. */
    @Test
    fun badMessagesIgnored() {
        // Each message fails a different way: no link, no button_name, no img_link, no page, no
        // key, and the unknown key 9.
        push("key" to "1")
        push("key" to "3", "link" to link, "title" to "t", "text" to "x")
        push("key" to "4", "link" to link)
        push("key" to "7", "title" to "t", "message" to "m", "type" to "link")
        push("link" to link)
        push("key" to "9", "link" to link)
        assertNull(started())
        assertTrue(nm.allNotifications.isEmpty())
        // Five of the six bad messages log exactly this text under tag fcmpro.
        assertEquals(5, ShadowLog.getLogsForTag("fcmpro").count { it.msg == "Exception in parsing json" })
    }

    /** FcmTokenCallback stores the token it is given and the next version check sends it. */
    @Test
    fun fcmToken() {
        val main = launch(MainActivity::class.java)
        // An inline InstanceIdResult hands the callback a known token without contacting Firebase.
        FcmTokenCallback(main).invoke(object : InstanceIdResult {
            override fun getId() = "iid"
            override fun getToken() = "token-42"
        })
        assertEquals("token-42", app.getSharedPreferences("buy_shared_pref", 0).getString("fcm_token", null))
        // The token must be the last query parameter.
        assertTrue(nextVersionCheckQuery().endsWith("&token=token-42"))
    }
}
