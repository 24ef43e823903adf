/*
 * Shows a web page with JavaScript and DOM storage enabled and titles the action bar from the
 * launching intent. start() is the entry point: it packs the "url" and "title" extras that
 * onCreate reads back.
 */
package free.phone.booster.cleaner

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView

class WebViewActivity : ParentActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        // Needs the theme to supply a support action bar, otherwise the !! throws.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val url = intent.getStringExtra("url")
        val title = intent.getStringExtra("title")
        supportActionBar!!.title = title
        findViewById<WebView>(R.id.web).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = PageFinishedClient()
            loadUrl(url)
        }
    }
    companion object {

        /**
         * JvmStatic lets Java callers use WebViewActivity.start without going through the
         * companion.
         */
        @JvmStatic
        fun start(context: Context, url: String?, title: String?) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }

    }
}
