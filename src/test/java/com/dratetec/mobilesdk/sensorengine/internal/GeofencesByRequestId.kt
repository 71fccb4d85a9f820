package com.dratetec.mobilesdk.sensorengine.internal

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.internal.ApiKey
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Collections

/**
 * Play services' geofencing as it keeps an app's geofences: one geofence per request id, with the
 * pending intent it was added with; adding a geofence under an id already kept replaces it, removing
 * by pending intent drops the geofences added with it, removing by ids drops those ids, whoever
 * added them. Every add is recorded with its pending intent.
 */
internal class GeofencesByRequestId : GeofencingClient {
    val fences: MutableMap<String, Pair<Geofence, PendingIntent>> = Collections.synchronizedMap(LinkedHashMap())
    val added: MutableList<PendingIntent> = Collections.synchronizedList(mutableListOf())

    override fun addGeofences(request: GeofencingRequest, intent: PendingIntent): Task<Void> {
        synchronized(fences) { for (fence in request.geofences) fences[fence.requestId] = fence to intent }
        added += intent
        return Tasks.forResult(null)
    }

    override fun removeGeofences(intent: PendingIntent): Task<Void> {
        synchronized(fences) { fences.values.removeAll { it.second == intent } }
        return Tasks.forResult(null)
    }

    override fun removeGeofences(ids: List<String>): Task<Void> {
        synchronized(fences) { fences.keys.removeAll(ids.toSet()) }
        return Tasks.forResult(null)
    }

    override fun getApiKey(): ApiKey<Api.ApiOptions.NoOptions> = throw UnsupportedOperationException()

    /** The device leaves every geofence kept, at [where]: each pending intent gets its own geofences' exit. */
    fun exitAll(context: Context, where: Location) {
        val byIntent = synchronized(fences) { fences.values.groupBy({ it.second }, { it.first }) }
        for ((intent, exited) in byIntent) {
            val list = exited.map { fence -> Parcel.obtain().run { (fence as Parcelable).writeToParcel(this, 0); marshall() } }
            intent.send(context, 0, Intent()
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_EXIT)
                .putExtra("com.google.android.location.intent.extra.geofence_list", ArrayList(list))
                .putExtra("com.google.android.location.intent.extra.triggering_location", where))
        }
    }
}
