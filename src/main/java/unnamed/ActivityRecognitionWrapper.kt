package unnamed

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityRecognitionResult
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Play services' activity-recognition updates for the drive detector, while collected: a receiver
 * registered at run time gets them through an explicit pending intent; a refused request ends the
 * flow with its error.
 */
class ActivityRecognitionWrapper @Inject constructor(
    private val context: Context,
    private val client: ActivityRecognitionClient,
) : ActivityDataSource {
    override fun observeActivityUpdates(finalSampleWindowMillis: Long): Flow<ActivityRecognitionResult> = callbackFlow {
        val action = context.packageName + ACTION_SUFFIX
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                ActivityRecognitionResult.extractResult(intent ?: return)?.let { trySend(it) }
            }
        }
        ContextCompat.registerReceiver(context, receiver, IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED)
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            Intent(action).setPackage(context.packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
        )
        client.requestActivityUpdates(finalSampleWindowMillis, pendingIntent).addOnFailureListener { close(it) }
        awaitClose {
            client.removeActivityUpdates(pendingIntent)
            context.unregisterReceiver(receiver)
        }
    }

    private companion object {
        const val ACTION_SUFFIX = ".drivedetector.ACTIVITY_UPDATES"
    }
}

/**
 * The drive detector's activity-recognition updates as [ActivityUaRequester] asks for them
 * ([ActivityRecognitionWrapper], inside [RetryingActivityWrapper]'s retries).
 */
interface ActivityDataSource {
    fun observeActivityUpdates(finalSampleWindowMillis: Long): Flow<ActivityRecognitionResult>
}
