/*
 * WebView client whose page-finished hook only runs the default WebViewClient behavior.
 */
package free.phone.booster.cleaner

import android.webkit.WebView
import android.webkit.WebViewClient

class PageFinishedClient : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
    }
}
