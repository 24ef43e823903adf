/*
 * Fetches a remote text document whose address is kept in the activity's preferences, and caches
 * it there. run() does a blocking GET. Only an HTTP 200 body is stored: it is decoded as UTF-8 and
 * saved under "config", followed by the fetch time under "last". Other status codes and caught
 * exceptions leave the earlier stored values as they were.
 */
package app.config

import free.phone.booster.cleaner.FirstActivity
import org.json.JSONException
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

class ConfigLoader(val activity: FirstActivity) : Runnable {

    override fun run() {
        try {
            // If "config_url" was never stored, the built-in default address is used. A null prefs
            // throws a NullPointerException, which none of the catches below handle.
            val configUrl = activity.prefs!!.getString("config_url", "https://storage.example/settings/init.json")
            val url: URL = URL(configUrl)
            val urlConnection = url.openConnection() as HttpURLConnection
            // Each limit is 10 s, so an unresponsive host can hold this thread about 10 s to
            // connect plus up to 10 s for each stalled read.
            urlConnection.connectTimeout = 10000
            urlConnection.readTimeout = 10000
            urlConnection.setRequestMethod("GET")
            val responseCode = urlConnection.responseCode
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val responseStream = urlConnection.inputStream
                val byteArrayOutputStream = ByteArrayOutputStream()
                val buffer = ByteArray(4096)
                var bytesRead: Int
                // Copies in chunks of up to 4096 bytes until read returns -1 at end of stream; for
                // example, a 10000-byte body needs at least three reads.
                while (responseStream.read(buffer).also { bytesRead = it } != -1) {
                    byteArrayOutputStream.write(buffer, 0, bytesRead)
                }
                responseStream.close()
                val responseData = byteArrayOutputStream.toByteArray()
                val responseString = String(responseData, Charsets.UTF_8)
                activity.prefs!!.edit().putString("config", responseString).commit()
                activity.prefs!!.edit().putLong("last", System.currentTimeMillis()).commit()
            }
            urlConnection.disconnect()
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
