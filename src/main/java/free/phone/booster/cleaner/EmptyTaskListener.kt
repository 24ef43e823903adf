package free.phone.booster.cleaner

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * A stateless singleton, so one instance serves every subscription call.
 */
object EmptyTaskListener : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        // the outcome of the topic subscription is not used
    }
}
