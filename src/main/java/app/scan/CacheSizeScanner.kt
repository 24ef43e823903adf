/*
 * Collects installed apps other than this one into model.cacheItems and sums their cache bytes
 * into model.totalSize, posting the running total through model.totalSizeData. On API O and later,
 * each app is measured synchronously with StorageStatsManager and added even if its cache is zero.
 * Below O, the Method passed in is invoked for each package with an IPackageStatsObserver, and
 * only successful results with a non-zero cache are added later from callbacks. Those callbacks
 * can arrive after run() returns, so every callback posts the shared list again. postValue is used
 * throughout, so the model can be updated from this worker thread and from callback threads.
 */
package app.scan

import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.IPackageStatsObserver
import android.content.pm.PackageManager
import android.content.pm.PackageStats
import android.os.Build
import app.model.AppSummary
import free.phone.booster.cleaner.ui.models.RubbishViewModel
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Collections

class CacheSizeScanner(
    val model: RubbishViewModel,
    val context: Context,
    val method: Method?
) : Runnable {

    override fun run() {
        val packageManager: PackageManager = context.packageManager
        val installedPackages: List<ApplicationInfo> =
            packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
        // Below O the stats callbacks add from binder threads, so the list is synchronized.
        val apps: MutableList<AppSummary> = Collections.synchronizedList(ArrayList())
        // Reset so that a repeated run starts its total from zero; the list is always created
        // fresh for each run.
        model.totalSize = 0
        try {
            for (application in installedPackages) {
                // A NameNotFoundException here is caught outside the loop, so it ends the scan for
                // every remaining package, not just this one.
                val packageContext =
                    context.applicationContext.createPackageContext(
                        application.packageName,
                        Context.CONTEXT_IGNORE_SECURITY
                    )
                // The scanner never lists its own package.
                if (application.packageName == context.packageName) {
                    continue
                }
                // On these versions the constructor's method must be non-null; method!! otherwise
                // throws a NullPointerException that none of the catches handle.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    // Before O the sizes arrive asynchronously through the reflected PackageManager method
                    method!!.invoke(
                        packageManager,
                        application.packageName,
                        object : IPackageStatsObserver.Stub() {
                            override fun onGetStatsCompleted(
                                pStats: PackageStats,
                                succeeded: Boolean
                            ) {
                                // Failed queries and empty caches are dropped here.
                                if (succeeded && pStats.cacheSize > 0) {
                                    try {
                                        apps.add(
                                            AppSummary(
                                                pStats.packageName,
                                                packageManager.getApplicationLabel(
                                                    packageManager.getApplicationInfo(
                                                        pStats.packageName,
                                                        PackageManager.GET_META_DATA
                                                    )
                                                ).toString(),
                                                packageManager.getApplicationIcon(pStats.packageName),
                                                pStats.cacheSize
                                            )
                                        )
                                        // Locking on the synchronized list's own monitor
                                        // serializes the total across concurrent callbacks; for
                                        // example, results of 2 MB and 3 MB leave totalSize at 5
                                        // MB in either order.
                                        synchronized(apps) {
                                            model.totalSize += pStats.cacheSize
                                            model.totalSizeData.postValue(model.totalSize)
                                            // A callback may come after the post at the end, so
                                            // each one posts the list again.
                                            model.cacheItems.postValue(apps)
                                        }
                                    } catch (e: PackageManager.NameNotFoundException) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        })
                    // On this path the package's size comes only from the callback, so the
                    // StorageStatsManager code below is skipped.
                    continue
                }
                val storageStatsManager = context
                    .getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
                try {
                    // Stats are queried by the app's storage volume UUID and its uid, so the
                    // cacheBytes value covers the whole uid.
                    val stats = storageStatsManager.queryStatsForUid(
                        packageManager.getApplicationInfo(application.packageName, 0).storageUuid,
                        application.uid
                    )
                    apps.add(
                        AppSummary(
                            application.packageName,
                            packageManager.getApplicationLabel(
                                packageManager.getApplicationInfo(
                                    application.packageName,
                                    PackageManager.GET_META_DATA
                                )
                            ).toString(),
                            packageManager.getApplicationIcon(application.packageName),
                            stats.cacheBytes
                        )
                    )
                    // No lock is used here, because on this path the loop is the only writer of
                    // totalSize.
                    model.totalSize += stats.cacheBytes
                    model.totalSizeData.postValue(model.totalSize)
                } catch (e: Exception) {
                    // Any failure for a single package skips only that package, and the scan moves
                    // on.
                    e.printStackTrace()
                }
            }
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Below O, callbacks that arrive after this post post the list again.
        model.cacheItems.postValue(apps)
    }
}
