/*
 * Foreground service that keeps an ongoing custom notification with shortcuts to the app's
 * screens. It schedules two repeating alarms and receives their broadcasts itself, turning each
 * one into a memory-boost or junk-cleaning reminder. onCreate first posts the foreground
 * notification. It then compares how long ago "start_app" was against "time_interval" in the
 * "app_cfg" preferences to pick the alarm timing, and finally registers the receiver that
 * onDestroy unregisters. The nested helper, reached through the companion, is also used from
 * outside to start the service.
 */
package free.phone.booster.cleaner.services

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.ads.NotificationHelper
import free.phone.booster.cleaner.R
import free.phone.booster.cleaner.ui.home.BatterySaveActivity
import free.phone.booster.cleaner.ui.home.BoosterActivity
import free.phone.booster.cleaner.ui.home.CpuActivity
import free.phone.booster.cleaner.ui.home.JunksActivity
import free.phone.booster.cleaner.ui.mine.SettingsActivity

class CleanService : Service() {
    private lateinit var prefs : SharedPreferences
    /**
     * One hour in milliseconds (1000*60*60 = 3,600,000). It is an Int and is turned into a Long
     * where the alarms need one.
     */
    private val intervalMs = 1000 *60 *60
    /**
     * Receives only while the service lives, between registerReceiver in onCreate and
     * unregisterReceiver in onDestroy. Memory broadcasts post notification id 0, which opens
     * BoosterActivity. Rubbish broadcasts post id 1, which opens JunksActivity. The
     * notify_ACTION_CMD action is registered but matches neither branch.
     */
    private val notifyReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("phone.booster.cleaner.notify.MEMORY_ACTION" == action) {
                val nIntent = Intent(context, BoosterActivity::class.java)
                nIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                NotificationHelper(context).showNotification(
                    0, context.resources.getString(R.string.app_name), resources.getString(R.string.need_boost),
                    PendingIntent.getActivity(context, 0, nIntent, PendingIntent.FLAG_CANCEL_CURRENT)
                )
            } else if ("phone.booster.cleaner.notify.RUBBISH_ACTION" == action) {
                val nIntent = Intent(context, JunksActivity::class.java)
                nIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                NotificationHelper(context).showNotification(
                    1, context.resources.getString(R.string.app_name), resources.getString(R.string.grabage_junks),
                    PendingIntent.getActivity(context, 0, nIntent, PendingIntent.FLAG_CANCEL_CURRENT)
                )
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        showForegroundNotification()
        prefs = this.getSharedPreferences("app_cfg", Context.MODE_PRIVATE)
        // If time_interval is missing it defaults to one day (86,400,000 ms). If start_app is
        // missing it defaults to now, so diff is about 0 and falls below the interval.
        val timeIntervalDef = 1000*60*60*24L//first interval
        val timeInterval = prefs.getLong("time_interval",timeIntervalDef)
        val startDate = prefs.getLong("start_app",System.currentTimeMillis())
        val diff = System.currentTimeMillis() - startDate
        // Request codes 0 and 1 keep the two broadcast PendingIntents apart. FLAG_CANCEL_CURRENT
        // replaces an earlier one with the same code.
        val memoryPendingIntent = PendingIntent.getBroadcast(
                this@CleanService,
                0,
                Intent("phone.booster.cleaner.notify.MEMORY_ACTION"),
                PendingIntent.FLAG_CANCEL_CURRENT
            )
        val rubbishPendingIntent = PendingIntent.getBroadcast(
            this@CleanService,
            1,
            Intent("phone.booster.cleaner.notify.RUBBISH_ACTION"),
            PendingIntent.FLAG_CANCEL_CURRENT
        )
        // While diff is below the interval, memory alarms start after 1 h and repeat every 2 h,
        // and rubbish alarms start after 2 h and repeat every 4 h. Otherwise both start after 1 s
        // and repeat every 1 h and every 4 h.
        if(diff < timeInterval){
            //周期提醒
            helper.scheduleAlarm(this@CleanService, intervalMs.toLong(), intervalMs * 2.toLong(),
                memoryPendingIntent, true)
            helper.scheduleAlarm(this@CleanService, intervalMs * 2.toLong(), intervalMs * 4.toLong(),
                rubbishPendingIntent, true)
        }else{
            //周期提醒
            helper.scheduleAlarm(this@CleanService, 1000, intervalMs * 1.toLong(),
                memoryPendingIntent, true)
            helper.scheduleAlarm(this@CleanService, 1000, intervalMs * 4.toLong(),
                rubbishPendingIntent, true)
        }

        // Matches the actions of the alarm Intents above, so their broadcasts reach
        // notifyReceiver.
        val intentFilter = IntentFilter()
        intentFilter.addAction("phone.booster.cleaner.notify_ACTION_CMD")
        intentFilter.addAction("phone.booster.cleaner.notify.MEMORY_ACTION")
        intentFilter.addAction("phone.booster.cleaner.notify.RUBBISH_ACTION")
        this.registerReceiver(notifyReceiver, intentFilter)
    }
    companion object {
        val helper = CleanServiceHelper()
    }
    class CleanServiceHelper{
        /**
         * On Android O and later, startForegroundService obliges the service to call
         * startForeground soon after. onCreate does that first, through
         * showForegroundNotification. Failures are printed and swallowed.
         */
        fun startCleanService(context: Context) {
            try {
                val startIntent = Intent(context, CleanService::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(startIntent)
                } else {
                    context.startService(startIntent)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        /**
         * startTime is a delay added to the current wall-clock time. Cancelling first removes any
         * alarm with an equal PendingIntent, so repeated onCreate calls replace the alarms instead
         * of adding more. isResume true picks RTC_WAKEUP, which wakes the device.
         */
        fun scheduleAlarm(context: Context, startTime: Long, delayTime: Long, repService: PendingIntent?, isResume: Boolean) {
            val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            am.cancel(repService)
            am.setRepeating(if (isResume) AlarmManager.RTC_WAKEUP else AlarmManager.RTC, startTime + System.currentTimeMillis(), delayTime, repService)
        }
    }

    /**
     * Start-only service: binding returns null.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Builds the ongoing notification from a custom layout whose five areas each open a screen.
     * All five share request code 1 with FLAG_UPDATE_CURRENT, and they stay distinct because each
     * Intent targets a different activity.
     */
    private fun showForegroundNotification() {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        //处理点击Notification的逻辑
        val remoteViews = RemoteViews(packageName, R.layout.no_rubbish)
        remoteViews.setOnClickPendingIntent(R.id.rl_root,
            PendingIntent.getActivity(this, 1, Intent(this, BoosterActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT))
        remoteViews.setOnClickPendingIntent(R.id.off,
            PendingIntent.getActivity(this, 1, Intent(this, JunksActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT))
        remoteViews.setOnClickPendingIntent(R.id.boost,
            PendingIntent.getActivity(this, 1, Intent(this, BatterySaveActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT))
        remoteViews.setOnClickPendingIntent(R.id.acc,
            PendingIntent.getActivity(this, 1, Intent(this, CpuActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT))
        remoteViews.setOnClickPendingIntent(R.id.cool,
            PendingIntent.getActivity(this, 1, Intent(this, SettingsActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT))

        val builder: NotificationCompat.Builder
        val notify: Notification
        // Android O and later need a channel, which is created with sound turned off. Creating a
        // channel id that already exists keeps the existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel("cleanPro", "cleanPro", NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.setSound(null, null)
            notificationManager.createNotificationChannel(notificationChannel)
            val builder1 =
                Notification.Builder(this, "cleanPro")
                        .setCustomContentView(remoteViews).setPriority(Notification.PRIORITY_DEFAULT).setAutoCancel(false).setSmallIcon(R.mipmap.ic_launcher).setOngoing(true).setSound(
                            null, null
                        ).setNumber(1)
            notify = builder1.build()
        } else {
            builder = NotificationCompat.Builder(this)
                    .setCustomContentView(remoteViews).setPriority(Notification.PRIORITY_DEFAULT)
                    .setSmallIcon(R.mipmap.ic_launcher).setOngoing(true).setAutoCancel(false).setSound(null)
            notify = builder.build()
        }
        // Called from both onCreate and onStart with the same id, so it refreshes one notification
        // instead of adding another.
        startForeground(101, notify)
    }

    override fun onDestroy() {
        Log.i("ContentValues", "service destroyed")
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(notifyReceiver)
        super.onDestroy()

    }

    /**
     * Runs on each start request and posts the foreground notification again.
     */
    override fun onStart(intent: Intent?, startId: Int) {
        super.onStart(intent, startId)
        showForegroundNotification()
    }



}
