/*
 * Shows the about screen: a fixed version label, two rows that open the privacy policy and terms
 * through AboutLinkListener, and an ad loaded into the ad_layout frame.
 */
package free.phone.booster.cleaner.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import free.phone.booster.cleaner.ParentActivity
import free.phone.booster.cleaner.R
import app.ads.AdManager

class AboutUsActivity() : ParentActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setContentView(R.layout.about_us_activity)

        val textView: TextView = this.findViewById(R.id.version) as TextView
        val version: String = "V1.0.1"
        textView.setText(version)
        // Indices 0 and 1 pick the document in AboutLinkListener, and passing this lets the
        // listener cast back to the activity.
        this.findViewById<View>(R.id.priv).setOnClickListener(AboutLinkListener(0, this))
        this.findViewById<View>(R.id.term).setOnClickListener(AboutLinkListener(1, this))

        val templateView = this.findViewById(R.id.ad_layout) as FrameLayout
        AdManager.loadAdView(this@AboutUsActivity, templateView)
    }
}
