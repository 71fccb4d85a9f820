package com.dratetec.mobilesdk.sensorengine.internal

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.google.android.gms.location.ActivityRecognitionClient
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.Flow

/**
 * The engine's activity recognition (Play services): activity updates and activity transitions as
 * flows. Each delivers its results by a broadcast to this app, to a receiver registered while the
 * flow is collected.
 */
class GoogleActivityWrapper(
    val context: Context,
    val handlerProvider: HandlerProvider,
    val client: ActivityRecognitionClient,
) : SamplingFlowSource {

    /**
     * Mutable, since activity recognition adds the transition results to it; one for requesting
     * and removing the transition updates.
     */
    val pendingIntent: PendingIntent by lazy { broadcast(TRANSITION_ACTION) }

    private val updatesPendingIntent: PendingIntent by lazy { broadcast(UPDATES_ACTION) }

    private fun broadcast(action: String) = PendingIntent.getBroadcast(
        context,
        0,
        Intent(action).setPackage(context.packageName),
        PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
    )

    /** Activity updates ([ActivityRecognitionUpdate]s), detected every [frequency] milliseconds. */
    override fun samplingFlow(frequency: Long): Flow<*> = activityUpdates(frequency)

    override fun batchingFlow(frequency: Long): Flow<*> = activityUpdates(frequency)

    /** Vehicle transitions, and bicycle ones too when [recordBicycleTrips] is true. */
    override fun recordBicycleFlow(recordBicycleTrips: Boolean): Flow<*> = callbackFlow<Any?> {
        ActivityTransitionRegistration(this@GoogleActivityWrapper, recordBicycleTrips).registerTransitions(this)
    }

    private fun activityUpdates(frequency: Long) = callbackFlow<Any?> {
        ActivityUpdatesRegistration(this@GoogleActivityWrapper, IntentFilter(UPDATES_ACTION), frequency, updatesPendingIntent)(this)
    }

    companion object {
        private const val TRANSITION_ACTION = "com.dratetec.mobilesdk.sensorengine.ACTION_ACTIVITY_TRANSITION"
        private const val UPDATES_ACTION = "com.dratetec.mobilesdk.sensorengine.ACTION_ACTIVITY_UPDATES"

        val transitionIntentFilter = IntentFilter(TRANSITION_ACTION)
    }
}
