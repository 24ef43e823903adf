/*
 * Builds the "mine" tab. It inflates the layout, titles the toolbar, routes taps on four rows to
 * onClick and loads an ad into ad_layout. onClick maps the tapped view id to an Intent for the
 * settings, about or SubActivity screens, or to the store page for this package. It then starts
 * that Intent once at the end.
 */
package free.phone.booster.cleaner.ui.mine

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import free.phone.booster.cleaner.R
import free.phone.booster.cleaner.SubActivity
import app.ads.AdManager

class MineFragment : Fragment(), View.OnClickListener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val rootView: View = inflater.inflate(R.layout.fragment_mine, container, false)

        val toolbar: Toolbar = rootView.findViewById(R.id.toolbar) as Toolbar
        toolbar.setTitle(R.string.mine_tv)

        // v is reused for each row. All four rows share this fragment as listener, so onClick
        // tells them apart by view id.
        var v: View
        v = rootView.findViewById(R.id.item_settings)
        v.setOnClickListener(this@MineFragment)
        v = rootView.findViewById(R.id.item_rate)
        v.setOnClickListener(this@MineFragment)
        v = rootView.findViewById(R.id.item_about)
        v.setOnClickListener(this@MineFragment)
        v = rootView.findViewById(R.id.item_best)
        v.setOnClickListener(this@MineFragment)

        val templateView = rootView.findViewById(R.id.ad_layout) as FrameLayout
        AdManager.loadAdView(getActivity() as Activity, templateView)

        return rootView
    }

    override fun onClick(v: View) {
        // This stays null only on the else branch, which returns before startActivity. Every other
        // branch either sets it or returns.
        var intent: Intent? = null
        when (v.id) {
            R.id.item_settings -> {
                intent = Intent(getActivity(), SettingsActivity::class.java)
            }
            R.id.item_rate -> {
                try {
                    // The market: scheme needs an app that handles it. Without one, startActivity
                    // throws ActivityNotFoundException.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().getPackageName())))
                    // Returning here skips the shared startActivity below, where intent would still
                    // be null.
                    return
                } catch (e: ActivityNotFoundException) {
                    // The fallback opens the same details page as a web link, in whatever app
                    // handles http.
                    intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + requireContext().getPackageName()))
                }
            }
            R.id.item_about -> {
                intent = Intent(getActivity(), AboutUsActivity::class.java)
            }
            R.id.item_best -> {
                intent = Intent(getActivity(), SubActivity::class.java)
            }
            else -> return
        }
        startActivity(intent)
    }
}
