/*
 * Process-wide startup that initialises Fresco, both ad SDKs and Firebase, logs an "init_app"
 * analytics event and requests the Firebase instance ID. The value returned by
 * LocaleHelper.getLocalizedContext is discarded here; activities apply it in attachBaseContext.
 */
package free.phone.booster.cleaner

import android.app.Application
import app.ads.LocaleHelper
import com.facebook.ads.AudienceNetworkAds
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        Fresco.initialize(this)

        LocaleHelper.getLocalizedContext(this)

        MobileAds.initialize(this)

        AudienceNetworkAds.initialize(this)

        FirebaseApp.initializeApp(this)

        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.logEvent("init_app", null)

        val firebaseInstanceId = FirebaseInstanceId.getInstance()
        firebaseInstanceId.instanceId.addOnCompleteListener(InstanceIdListener)
    }

}
