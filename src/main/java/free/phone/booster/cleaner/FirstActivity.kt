/*
 * Splash screen that, after 3.5 seconds, opens MainActivity and finishes itself. Meanwhile it
 * passes its adView frame to AdManager.loadAdView and may start a background ConfigLoader thread.
 */
package free.phone.booster.cleaner

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.FrameLayout
import app.config.ConfigLoader
import app.ads.AdManager

class FirstActivity : ParentActivity() {
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first)
        handler.postDelayed(object : Runnable {
            override fun run() {
                val intent = Intent(this@FirstActivity, MainActivity::class.java)
                startActivity(intent)
                finish()
            }
        }, 3500L)

        val adView = findViewById<FrameLayout>(R.id.adView)
        AdManager.loadAdView(this, adView)

        // prefs is assigned in ParentActivity.onCreate, so it can only be read after
        // super.onCreate. A missing "last" key reads as 0, which makes dif the whole epoch time,
        // so the loader always runs on first launch.
        val lastDownloadTime = this.prefs!!.getLong("last", 0L)
        val currTime = System.currentTimeMillis()
        val dif = currTime - lastDownloadTime
        // reload only when the last load is older than 12 hours
        if (dif > 12 * 60 * 60 * 1000) {
            val loader = ConfigLoader(this)
            val thread = Thread(loader)
            thread.start()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Left before 3.5 seconds (Back): the main screen is not opened.
        handler.removeCallbacksAndMessages(null)
    }
}
