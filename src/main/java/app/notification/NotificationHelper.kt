package app.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.os.Build

/**
 * Registers the two notification channels. Below Android 8.0 channels do not exist, so this method
 * does nothing there.
 */
class NotificationHelper(context: Context) : ContextWrapper(context) {
    val context = context
    var notificationManager: NotificationManager? = null
    public fun createNotificationChannels() {
        // Create the NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Once a channel with this id exists, creating it again only updates its name and
            // description. Lights, vibration and lock-screen visibility keep their first values.
            val mChannel =  NotificationChannel(
                "bmr.dalderel.com.gambegam.notification.marketing", "معرفی ها",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            mChannel.enableLights(true)
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.setLightColor(Color.BLUE)
            mChannel.enableVibration(false)
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            // The manager is looked up once and then reused for the second channel.
            if (notificationManager == null) {
                notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
            notificationManager!!.createNotificationChannel(mChannel)
            val mRequestedChannel =  NotificationChannel(
                "bmr.dalderel.com.gambegam.notification.suggest", "پیشنهاد ها",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            // Configure the notification channel.
            mRequestedChannel.enableLights(true)
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mRequestedChannel.lightColor = Color.GREEN
            mRequestedChannel.enableVibration(true)
            // Unlike the first channel, this one hides notification content on a secure lock
            // screen.
            mRequestedChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            if (notificationManager == null) {
                notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
            notificationManager!!.createNotificationChannel(mRequestedChannel)
        }
    }
}
