/*
 * Stands in for the geofencing client: adds and removes by intent are appended to `calls` in order
 * and answered with a completed Task, while removal by id and the API key throw.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.app.PendingIntent
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.internal.ApiKey
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Collections

/** Play services' geofencing side for the tests: records what the engine asks to add and remove. */
internal class RecordingGeofencingClient : GeofencingClient {
    /**
     * Each entry is either "add" with the request and intent as a nested Pair, or "remove" with
     * the intent. The list is synchronized for appends from other threads.
     */
    val calls: MutableList<Pair<String, Any>> = Collections.synchronizedList(mutableListOf())
    override fun addGeofences(request: GeofencingRequest, intent: PendingIntent): Task<Void> {
        calls += "add" to (request to intent); return Tasks.forResult(null)
    }
    override fun removeGeofences(intent: PendingIntent): Task<Void> {
        calls += "remove" to intent; return Tasks.forResult(null)
    }
    /**
     * Removal by id throws, so any use of it fails the test.
     */
    override fun removeGeofences(ids: List<String>): Task<Void> = throw UnsupportedOperationException()
    override fun getApiKey(): ApiKey<Api.ApiOptions.NoOptions> = throw UnsupportedOperationException()
}
