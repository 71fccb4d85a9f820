package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.core.content.ContextCompat
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * Android Auto's connection type (0 not connected, 1 native, 2 projection; see
 * [connectionTypeName]), now and at each change: read from the car app host's connection
 * provider on its update broadcast, as the car app library's CarConnection reads it (that library
 * is not in the build).
 */
class CarMonitorWrapper @Inject constructor(
    private val context: Context,
    private val broadcastFlow: BroadcastFlow,
) {
    fun connectionFlow(): Flow<Int> = callbackFlow {
        // The host, another app, sends the update: the receiver is exported, as the car app library registers it
        // (broadcastFlow registers without a flag, which Android 14 refuses for a broadcast that is not the system's).
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) { trySend(Unit) }
        }
        ContextCompat.registerReceiver(context, receiver, IntentFilter(ACTION_CAR_CONNECTION_UPDATED), ContextCompat.RECEIVER_EXPORTED)
        awaitClose { context.unregisterReceiver(receiver) }
    }
        .map { queryConnectionType() }
        .onStart { emit(queryConnectionType()) }
        .distinctUntilChanged()

    /** Not connected when no host answers. */
    private fun queryConnectionType(): Int =
        context.contentResolver.query(CONNECTION_URI, arrayOf(CAR_CONNECTION_STATE), null, null, null)?.use { cursor ->
            val column = cursor.getColumnIndex(CAR_CONNECTION_STATE)
            if (column >= 0 && cursor.moveToNext()) cursor.getInt(column) else NOT_CONNECTED
        } ?: NOT_CONNECTED

    private companion object {
        const val ACTION_CAR_CONNECTION_UPDATED = "androidx.car.app.connection.action.CAR_CONNECTION_UPDATED"
        const val CAR_CONNECTION_STATE = "CarConnectionState"
        const val NOT_CONNECTED = 0
        val CONNECTION_URI: Uri = Uri.Builder().scheme("content").authority("androidx.car.app.connection").build()
    }
}
