package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import javax.inject.Inject
import unnamed.LoggerFactory as AppLoggers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

internal class BroadcastFlowImpl @Inject constructor(
    private val context: Context,
) : BroadcastFlow {
    private val logger = AppLoggers.get("DD.BroadcastFlow")
    /**
     * Each collector registers its own receiver, which stays registered until that collection
     * ends.
     */
    override fun receiveBroadcasts(vararg actions: String) = callbackFlow {
        // Create an IntentFilter with the provided actions
        val intentFilter = IntentFilter().apply {
            actions.forEach(::addAction)
        }

        // Create the BroadcastReceiver
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Emit intent to the collector
                intent?.let {
                    // trySend never suspends this callback; an intent the channel can't take is
                    // dropped and the result only logged.
                    LogUtils.logIfFailed(trySend(it), logger, "BroadcastFlowImpl")
                }
            }
        }
        // Register the receiver
        context.registerReceiver(receiver, intentFilter)

        // Unregister the receiver when the flow is cancelled
        awaitClose { context.unregisterReceiver(receiver) }
    }
}
