/*
 * Handles push data messages by their "action" field. One action updates the reminder interval
 * that CleanService uses for scheduling and may post a boost reminder. The other posts a
 * notification that opens a URL taken from the message. Messages without an action are ignored.
 * Any exception, such as a missing or non-numeric "time", is swallowed.
 */
package free.phone.booster.cleaner.services

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.ads.NotificationHelper
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import free.phone.booster.cleaner.R

class FirebaseMsgService : FirebaseMessagingService(){

    override fun onNewToken(token: String) {
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        fetch(remoteMessage)
    }

    private fun fetch(remoteMessage : RemoteMessage){
        try {

            val action = remoteMessage.data["action"]
            if (TextUtils.isEmpty(action)) {
                return
            }
            // Logged only for messages that carry an action, before the action is matched.
            FirebaseAnalytics.getInstance(this).logEvent("onRemoteMsgReceiver", null)
            if(action == "phone.booster.cleaner.booster_day_action"){
                val sharedPrefs = getSharedPreferences("app_cfg",Context.MODE_PRIVATE)

                // time arrives in seconds and is stored in milliseconds, so "3600" becomes
                // 3,600,000. CleanService reads the new value on its next onCreate.
                val time = remoteMessage.data["time"]!!.toLong()*1000

                sharedPrefs.edit().putLong("time_interval",time).apply()
                // The notification opens whatever activity handles this action string.
                val intent = Intent(action)

                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Unlike CleanService, a missing start_app defaults to 0 here. diff is then the
                // whole current epoch time, which exceeds any ordinary interval, so the reminder
                // is posted.
                val startDate = sharedPrefs.getLong("start_app",0)

                val diff = System.currentTimeMillis() - startDate
                if(diff > time) {
                    val title = resources.getString(R.string.app_name)
                    val body = resources.getString(R.string.need_boost)
                    NotificationHelper(this).showNotification(100, title, body,
                        PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT))
                }

            }else if(action == "phone.booster.cleaner.booster_open_action"){
                val intent = Intent(Intent.ACTION_VIEW)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The URL comes straight from the message data, and the content below becomes the
                // notification body.
                intent.data = Uri.parse(remoteMessage.data["url"])
                val title = resources.getString(R.string.notification_new_content_head)
                val content = remoteMessage.data["content"]
                NotificationHelper(this).showNotification(200, title, content,
                    PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT))

            }
        }catch (e: java.lang.Exception){
        }
    }
}
