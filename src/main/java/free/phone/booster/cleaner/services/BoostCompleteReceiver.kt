/*
 * Receiver that starts CleanService through its shared helper and ignores any exception thrown by
 * the start.
 */
package free.phone.booster.cleaner.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BoostCompleteReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        try{
            CleanService.helper.startCleanService(context)
        }catch (e :Exception){
        }
    }


}
