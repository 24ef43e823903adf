/*
 * Builds and posts a notification whose custom layout shows a title and a description. Tapping the
 * title or the notification fires the given PendingIntent. On Android O and later it first
 * registers a high-importance channel and uses the platform builder. Older versions use
 * NotificationCompat without a channel. The NotificationManager is looked up lazily and cached for
 * later calls.
 */
package app.ads

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import free.phone.booster.cleaner.R

class NotificationHelper(mContext: Context) {
    val context: Context

    @JvmField
    var notificationManager: NotificationManager? = null

    fun showNotification(
        notificationId: Int,
        title: String?,
        desc: String?,
        notificationIntent: PendingIntent?
    ) {
        val notification: Notification
        val notificationChannel: NotificationChannel
        // Channels are required from O onward. Registering the same channel id on every call still
        // leaves a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = NotificationChannel(
                "notify_id1",
                "notify_name_1",
                NotificationManager.IMPORTANCE_HIGH
            )
            getNotificationManager()!!.createNotificationChannel(notificationChannel)
            val remoteViews =
                RemoteViews(context.packageName, R.layout.custom_notification_layout)
            remoteViews.setTextViewText(R.id.desc, desc)
            remoteViews.setTextViewText(R.id.title, title)
            // Inside the custom layout only the title view is wired to the intent, and
            // setContentIntent covers taps on the notification itself.
            remoteViews.setOnClickPendingIntent(R.id.title, notificationIntent)
            notification = Notification.Builder(context, notificationChannel.id)
                .setContentIntent(notificationIntent)
                .setCustomContentView(remoteViews)
                .setSmallIcon(R.drawable.app_icon_trans)
                .setNumber(1)
                .setAutoCancel(true).build()
        } else {
            val remoteViews =
                RemoteViews(context.packageName, R.layout.custom_notification_layout)
            remoteViews.setTextViewText(R.id.desc, desc)
            remoteViews.setTextViewText(R.id.title, title)
            remoteViews.setOnClickPendingIntent(R.id.title, notificationIntent)
            // Here the title and text are set both as standard content and through the custom
            // view.
            notification = NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(desc)
                .setCustomContentView(remoteViews)
                .setContentIntent(notificationIntent)
                .setSmallIcon(R.drawable.app_icon_trans)
                .setAutoCancel(true).build()
        }
        // Posting with an id that is already showing replaces that notification instead of adding
        // a second one.
        getNotificationManager()!!.notify(notificationId, notification)
    }

    /**
     * The field is public, so a manager assigned from outside is returned as is. The system
     * service is fetched only while the field is still null.
     */
    fun getNotificationManager(): NotificationManager? {
        if (notificationManager == null) {
            notificationManager = context.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
        }
        return notificationManager
    }

    init {
        context = mContext
    }
}
