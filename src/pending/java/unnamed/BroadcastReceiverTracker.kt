/*
 * Base for state trackers driven by broadcasts: onStart registers the receiver with the subclass's
 * intentFilter on appContext, onStop unregisters it, and each received intent goes to
 * handleIntent.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

internal abstract class BroadcastReceiverTracker(context: Context, taskExecutor: BackgroundTaskExecutor) : StateTracker(context, taskExecutor) {

    /**
     * There is one receiver instance per tracker, so the object unregistered in onStop is the one
     * registered in onStart.
     */
    val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            this@BroadcastReceiverTracker.handleIntent(intent)
        }
    }

    abstract val intentFilter: IntentFilter

    abstract fun handleIntent(intent: Intent)

    override fun onStart() = Logger2.get().debug(ConstraintTrackerLogTags.tag, "${this::class.java.simpleName}: registering receiver").also {
        appContext.registerReceiver(receiver, intentFilter)
    }

    override fun onStop() = Logger2.get().debug(ConstraintTrackerLogTags.tag, "${this::class.java.simpleName}: unregistering receiver").also {
        appContext.unregisterReceiver(receiver)
    }
}
