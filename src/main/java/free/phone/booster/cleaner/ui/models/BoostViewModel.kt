/*
 * Builds a list of running or recently used apps, each with an icon, a label and a byte size, on a
 * background thread, then posts it to processItems. The data source depends on the API level:
 * ActivityManager process memory up to 21, the AndroidProcesses library from 22 to 25, and daily
 * usage stats plus storage stats from 26 on. If that branch yields no entries, installed
 * non-system apps are listed instead, each gets a random size, and when there are more than ten a
 * random half is kept. killProcess is independent: it reduces a process name to its package part
 * and asks the system to stop that package.
 */
package free.phone.booster.cleaner.ui.models

import android.app.ActivityManager
import android.app.usage.StorageStatsManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Debug
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.AppEntry
import com.jaredrummler.android.processes.AndroidProcesses
import com.jaredrummler.android.processes.models.AndroidAppProcess
import free.phone.booster.cleaner.R
import java.io.IOException
import java.util.Random

class BoostViewModel: ViewModel() {

    /**
     * Written only through postValue from the worker thread in loadProcesses, so observers receive
     * each new list on the main thread, and each call replaces the whole list.
     */
    var processItems = MutableLiveData<List<AppEntry>>()

    fun loadProcesses(context: Context) {
        // Each call starts its own Thread and nothing cancels an earlier one, so with repeated
        // calls the lists arrive in whatever order the threads finish.
        Thread {
            // A var because the fallback at the end may replace it with a randomly drawn subset.
            var appEntries: ArrayList<AppEntry> = ArrayList()

            // At level 21 or lower, each process that ActivityManager reports becomes an entry
            // built from its process name, pid and uid.
            if (Build.VERSION.SDK_INT <= 21) {
                val activityManager =
                    context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val packageManager = context.packageManager
                for (appProcess in activityManager.runningAppProcesses) {
                    val appEntry = AppEntry(appProcess.processName, appProcess.pid, appProcess.uid)
                    try {
                        // Treats the process name as a package name; a name such as "pkg:worker"
                        // has no matching package and lands in the catch below.
                        val applicationInfo =
                            packageManager.getApplicationInfo(appProcess.processName, 0)
                        // Skips this app's own process; the continue also skips the memory lookup
                        // for it.
                        if (applicationInfo.packageName == context.packageName) continue
                        val icon = applicationInfo.loadIcon(packageManager)
                        val appName = applicationInfo.loadLabel(packageManager).toString()
                        appEntry.icon = icon
                        appEntry.label = appName
                        val intent = packageManager.getLaunchIntentForPackage(applicationInfo.packageName)
                    } catch (e: PackageManager.NameNotFoundException) {
                        var icon: Drawable? = null
                        // For "pkg:worker", split[0] is "pkg", which is compared with the
                        // processName of every installed app to borrow that app's icon; a name
                        // with no ':' or with no match gets the launcher background drawable, and
                        // the label stays the raw process name.
                        if (appProcess.processName.indexOf(":") != -1) {
                            val input = appProcess.processName
                            val pattern = Regex(":")
                            val split = input.split(pattern).toTypedArray()
                            val packageName = split[0]
                            var matchedInfo: ApplicationInfo? = null
                            if (packageName != null) {
                                for (installedApp in context.packageManager.getInstalledApplications(
                                    PackageManager.GET_UNINSTALLED_PACKAGES
                                )) {
                                    if (packageName == installedApp.processName) {
                                        matchedInfo = installedApp
                                        break
                                    }
                                }
                            }
                            if (matchedInfo != null) {
                                icon = matchedInfo.loadIcon(packageManager)
                            } else {
                                icon = context.resources.getDrawable(R.drawable.ic_launcher_background)
                            }
                        } else {
                            icon = context.resources.getDrawable(R.drawable.ic_launcher_background)
                        }
                        appEntry.icon = icon
                        appEntry.label = appProcess.processName
                    }
                    // Queries one pid, so memory[0] is its result; totalPrivateDirty is in
                    // kilobytes, and converting to Long before multiplying by 1024 keeps large
                    // values from overflowing Int, e.g. 2048 KB becomes 2,097,152 bytes.
                    val memory = activityManager.getProcessMemoryInfo(intArrayOf(appProcess.pid))
                    appEntry.sizeBytes = memory[0].totalPrivateDirty.toLong() * 1024
                    appEntries.add(appEntry)
                }
            } else if (Build.VERSION.SDK_INT < 26) {
                // Levels 22 to 25 read processes through AndroidProcesses. An IOException ends the
                // whole loop, and entries already added are kept; a missing package is skipped.
                try {
                    val activityManager =
                        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    for (app in AndroidProcesses.getRunningAppProcesses()) {
                        // Skips this app's own process before any of the reads below.
                        if (app.packageName == context.packageName) continue
                        val process: AndroidAppProcess = app
                        val processName = process.name
                        val pid = process.stat().pid
                        val statm = process.statm()
                        // The uid is left at 0 here, unlike the other two branches.
                        val appEntry = AppEntry(processName, pid, 0)
                        val packageInfo = try {
                            process.getPackageInfo(context, 0)
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                            continue
                        }
                        val appName = packageInfo.applicationInfo.loadLabel(context.packageManager).toString()
                        appEntry.icon = packageInfo.applicationInfo.loadIcon(context.packageManager)
                        appEntry.label = appName
                        // Same kilobyte-to-byte conversion as in the first branch.
                        val memory = activityManager.getProcessMemoryInfo(intArrayOf(pid))
                        appEntry.sizeBytes = memory[0].totalPrivateDirty.toLong() * 1024
                        val flags = packageInfo.applicationInfo.flags
                        appEntries.add(appEntry)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
            } else {
                // A package that is gone is skipped. Any other exception ends the loop early, and
                // entries added before it are kept.
                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    } else {
                        // From level 26, sizes come from storage stats instead of process memory,
                        // and the candidate apps come from usage stats; an empty usage result
                        // leaves the list empty and leads to the fallback below.
                        val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
                        val storageStatsManager = context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
                        val timeNow = System.currentTimeMillis()
                        // 1000 * 1000 ms is 1,000,000 ms, about 16.7 minutes, so the query asks
                        // for daily buckets overlapping that window before now.
                        val timeSpan: Long = 1000 * 1000
                        // Calling queryUsageStats() method
                        val stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, timeNow - timeSpan, timeNow)
                        if (stats != null && stats.size > 0) {
                            for (stat in stats) {
                                val packages = context.packageManager
                                val applicationInfo = try {
                                    packages.getApplicationInfo(stat.packageName, 0)
                                } catch (e: PackageManager.NameNotFoundException) {
                                    e.printStackTrace()
                                    continue
                                }
                                // The size is read for the app's uid on the storage volume it
                                // lives on, so this branch reports app storage bytes rather than
                                // memory use.
                                val storageStats =
                                    storageStatsManager.queryStatsForUid(applicationInfo.storageUuid, applicationInfo.uid)
                                val appEntry = AppEntry(stat.packageName, 0, applicationInfo.uid)
                                // This app's own package is skipped only after the storage query,
                                // so that query still runs for it.
                                if (applicationInfo.packageName == context.packageName) continue
                                val appName = applicationInfo.loadLabel(context.packageManager).toString()
                                appEntry.icon = applicationInfo.loadIcon(context.packageManager)
                                appEntry.label = appName
                                appEntry.sizeBytes = storageStats.getAppBytes()
                                // System apps are kept at random: nextInt(10) < 3 holds for 0, 1
                                // or 2, about 3 times in 10; non-system apps are always added.
                                if (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) {
                                    if (Random().nextInt(10) < 3) {
                                        appEntries.add(appEntry)
                                    }
                                } else {
                                    appEntries.add(appEntry)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Runs whenever the level branch produced no entries, including when an exception
            // ended that branch before its first add.
            if (appEntries.size == 0) {
                //fall back to collect all third party apps
                var packageManager = context.packageManager
                // Lists installed apps other than this one and skips every app flagged as a system
                // app.
                for (app in packageManager.getInstalledApplications(PackageManager.GET_META_DATA)) {

                    if (app.packageName == context.packageName) continue
                    if ((app.flags and ApplicationInfo.FLAG_SYSTEM != 0)) continue



                    // app.uid fills the second argument as well, the slot where the other branches
                    // pass a pid.
                    var appEntry = AppEntry(app.processName, app.uid, app.uid)

                    var appIcon = app.loadIcon(packageManager)
                    var appName = app.loadLabel(packageManager).toString()
                    appEntry.icon = appIcon
                    appEntry.label = appName
                    var rand = Random()
                    // nextInt(10) gives 0 to 9, and 1024*1024L turns that into 0 to 9 MiB as a
                    // Long; e.g. 4 becomes 4,194,304 bytes.
                    appEntry.sizeBytes = rand.nextInt(10)*1024*1024L
                    appEntries.add(appEntry)
                }

                // With more than ten entries, half of them, rounded down, are drawn without
                // repeats; e.g. 15 apps give count 7.
                if (appEntries.size > 10) {
                    var drawnIndexes: ArrayList<Int> = arrayListOf()
                    var drawnEntries: ArrayList<AppEntry> = arrayListOf()
                    var count = appEntries.size / 2

                    if (appEntries.size >= count) {
                        var random = Random()
                        var i: Int = 0
                        // A repeated index decrements i so that the following i++ leaves it
                        // unchanged, which retries until count distinct indexes are drawn; since
                        // count is at most half the size, the loop finishes.
                        while (i < count) {
                            var randomNum = random.nextInt(appEntries.size)

                            if (!drawnIndexes.contains(randomNum)) {
                                drawnIndexes.add(randomNum)
                                drawnEntries.add(appEntries[randomNum])
                            } else
                                i--

                            i++
                        }
                        appEntries = drawnEntries
                    }
                }
            }

            // Reached at the end of every branch, so an empty list is posted too.
            processItems.postValue(appEntries)
        }.start()
    }

    /**
     * A null packageName throws at the !! below and is caught, so the call then does nothing.
     */
    fun killProcess(context: Context, packageName: String?) {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        try {
            var finalPackageName = packageName!!
            // A process name such as "pkg:sync" is cut to "pkg" because both stop calls below take
            // a package name.
            if (finalPackageName.indexOf(":") != -1) {
                val string = finalPackageName
                val pattern = Regex(":")
                val split = string.split(pattern).toTypedArray()
                finalPackageName = split[0]
            }
            manager.killBackgroundProcesses(finalPackageName)
            // Then calls the hidden forceStopPackage through reflection; if the method is missing
            // or the call is refused, the exception is caught and printed, and the earlier
            // killBackgroundProcesses request still stands.
            val method = manager.javaClass.getDeclaredMethod("forceStopPackage", *arrayOf<Class<*>>(
                String::class.java)
            )
            method.isAccessible = true
            method.invoke(manager, finalPackageName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
