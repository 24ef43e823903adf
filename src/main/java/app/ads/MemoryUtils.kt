/*
 * Reads device memory figures in bytes and formats byte counts as short human-readable text.
 */
package app.ads

import android.app.ActivityManager
import android.content.Context
import java.io.BufferedReader
import java.io.FileReader

object MemoryUtils {
   @JvmStatic
   fun getAvailableMemory(context: Context?): Long {
      // The context must be non-null, and the result is the system's availMem figure in bytes.
      val am = context!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
      val info = ActivityManager.MemoryInfo()
      am.getMemoryInfo(info)
      return info.availMem
   }

   @JvmStatic
   fun getTotalMemory(context: Context?): Long {
      var totalKb = 0L
      try {
         val fstream = FileReader("/proc/meminfo")
         val bufferedReader = BufferedReader(fstream, 8192)
         // First line is "MemTotal: <value> kB"
         val firstLine: String = bufferedReader.readLine()
         val fields = Regex("\\s+").split(firstLine, 0).toTypedArray()
         // The second whitespace-separated field holds the kB number. Any read or parse error
         // leaves totalKb at 0, so the method then returns 0.
         totalKb = Integer.parseInt(fields[1]).toLong()
         bufferedReader.close()
      } catch (e: Exception) {
         e.printStackTrace()
      }

      return totalKb * 1024
   }

   @JvmStatic
   fun formatSize(size: Long): String {
      val kb: Long = 1024
      val mb = kb * 1024L
      // kb times mb gives 1024^3 bytes, which is the GB threshold.
      val gb = kb * mb
      val formatted: String
      if (size >= gb) {
         formatted = String.format("%.1f GB", size.toFloat() / gb)
      } else if (size >= mb) {
         val f = size.toFloat() / mb
         // Values above 100 drop the decimal, so 157286400 bytes is 150.0 MB and prints "150 MB",
         // while 5767168 bytes prints "5.5 MB". Formatting follows the default locale's decimal
         // separator.
         formatted = String.format(if (f > 100) "%.0f MB" else "%.1f MB", f)
      } else if (size >= kb) {
         val f = size.toFloat() / kb
         formatted = String.format(if (f > 100) "%.0f KB" else "%.1f KB", f)
      } else {
         formatted = String.format("%d B", size)
      }

      return formatted
   }
}
