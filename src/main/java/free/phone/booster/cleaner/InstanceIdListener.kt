/*
 * Listener for MyApplication's instance-ID request; it reads task.result and does nothing with it.
 */
package free.phone.booster.cleaner

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult

object InstanceIdListener : OnCompleteListener<InstanceIdResult> {

    override fun onComplete(task: Task<InstanceIdResult>) {
        task.result
    }

}
