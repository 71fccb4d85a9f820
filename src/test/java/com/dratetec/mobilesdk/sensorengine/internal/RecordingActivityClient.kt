/*
 * Stands in for the activity recognition client. The four request and remove calls are appended to
 * `calls` as a name plus their arguments and answered with an already completed Task. The
 * sleep-segment members and `getApiKey` throw. Tests read `calls` directly, or wait for a count
 * with `awaitCalls` first.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.app.PendingIntent
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.internal.ApiKey
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.SleepSegmentRequest
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Collections
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

/** Play services' activity recognition side for the tests: records what the engine asks of it. */
internal class RecordingActivityClient : ActivityRecognitionClient {
    /**
     * Synchronized so calls appended from other threads and the test's size checks do not race.
     * Names are "request", "remove", "requestUpdates" and "removeUpdates".
     */
    val calls: MutableList<Pair<String, Any?>> = Collections.synchronizedList(mutableListOf())
    override fun requestActivityTransitionUpdates(request: ActivityTransitionRequest, intent: PendingIntent): Task<Void> {
        // Two arguments are packed as a nested Pair, so every entry stays a name and one value.
        calls += "request" to (request to intent); return Tasks.forResult(null)
    }
    override fun removeActivityTransitionUpdates(intent: PendingIntent): Task<Void> {
        calls += "remove" to intent; return Tasks.forResult(null)
    }
    override fun requestActivityUpdates(interval: Long, intent: PendingIntent): Task<Void> {
        calls += "requestUpdates" to (interval to intent); return Tasks.forResult(null)
    }
    override fun removeActivityUpdates(intent: PendingIntent): Task<Void> {
        calls += "removeUpdates" to intent; return Tasks.forResult(null)
    }
    /**
     * Throws, so a test fails if sleep segments are ever requested.
     */
    override fun requestSleepSegmentUpdates(intent: PendingIntent, request: SleepSegmentRequest): Task<Void> = throw UnsupportedOperationException()
    override fun removeSleepSegmentUpdates(intent: PendingIntent): Task<Void> = throw UnsupportedOperationException()
    override fun getApiKey(): ApiKey<Api.ApiOptions.NoOptions> = throw UnsupportedOperationException()

    /**
     * Polls every 10 ms until at least `count` calls are recorded, so more than `count` also
     * passes. After 5 s, `withTimeout` throws TimeoutCancellationException.
     */
    suspend fun awaitCalls(count: Int) = withTimeout(5_000) {
        while (calls.size < count) delay(10)
    }
}
