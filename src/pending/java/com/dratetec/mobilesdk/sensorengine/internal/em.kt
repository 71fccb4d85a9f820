package com.dratetec.mobilesdk.sensorengine.internal

import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceLocation
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import unnamed.b03

class GeofenceCollector(
    val dataConverter: SensorSource,
    val locationProvider: ConfigFlowSource,
    val geofenceLocationHolder: LocationHolder,
    val timeProvider: TimeProvider,
    val filterEngineTimeProvider: ClockSource,
    val client: GeofenceFlowSource,
    val batteryInfo: SensorAvailability,
) : PipelineStateSource() {

    override
    fun observeFor(config: FlowConfig): Flow<Any?> {
        // The cast is outside the try, so a wrong config type still throws.
        val geofenceConfig = config as GeofenceConfiguration
        // Any Throwable from planting is reported and the flow from b03.A() is used instead, so
        // observeFor does not throw.
        val geofenceFlow: Flow<Any?> = try {
                plantGeofences(geofenceConfig)
            } catch (e: Throwable) {
                Logger.report(GeofenceCollector::class.java.simpleName, "Collector failure",
                hashMapOf("collector" to GeofenceCollector::class.java.simpleName), e)
                b03.A()
            }
        return b03.f(geofenceFlow, CollectorFailureHandler3(null))
    }

    fun plantGeofences(config: GeofenceConfiguration): Flow<Any?> {
        val location = geofenceLocationHolder.getLocation()
         // A fence needs a centre. With no stored location this is only logged, not reported, and
         // a substitute flow is returned.
         if(location == null) {
             Logger.log(GeofenceCollector::class.java.simpleName,
                 "Failed to plant geofence",
                 hashMapOf("reason" to "No location to plant a geofence"), null)
             return b03.G(NoLocationFlowLambda(null))
         }
        // Arguments are a 1000 ms start, a factor of 2.0 and a cap of 3600000 ms (one hour).
        val backoff = RetryPolicies.createBackoffDelayGenerator(
                    1000L,
                    2.0,
                    TimeUnit.HOURS.toMillis(1L)
                )
        val geofenceClient = client
             // Expiration -1 is Geofence.NEVER_EXPIRE, and transition type 2 is
             // GEOFENCE_TRANSITION_EXIT, so only leaving the circle is reported.
             val builder = Geofence.Builder().setExpirationDuration(-1L).setTransitionTypes(2)
                        .setCircularRegion(location.latitude, location.longitude, config.circularRadiusMeters)
                        .setNotificationResponsiveness(config.notificationResponseTimeMs)
                        .setRequestId(config.requestId)
             // A second fence shares the centre but has its own radius, responsiveness and request
             // id. If both ids were equal, it would replace the first fence.
             val backupBuilder = Geofence.Builder().setExpirationDuration(-1L).setTransitionTypes(2)
                        .setCircularRegion(location.latitude, location.longitude, config.backupCircularRadiusMeters)
                        .setNotificationResponsiveness(config.backupNotificationResponseTimeMs)
                        .setRequestId(config.backupRequestId)
            // Initial trigger 2 is INITIAL_TRIGGER_EXIT: an exit fires at once if the device is
            // already outside a fence when it is added.
            val requestBuilder = GeofencingRequest.Builder().setInitialTrigger(2)
                        .addGeofence(builder.build())
                        .addGeofence(backupBuilder.build())
        val request = requestBuilder.build()
        val geofenceEvents = geofenceClient.watchGeofences(request)
        // The event stream is retried after errors, with waits from the backoff generator between
        // attempts.
        val retryingEvents = b03.U(
                     b03.G(GeofenceEventsFlowLambda(geofenceEvents, null, this, config, location)),
                BackoffRetryLambda(backoff, null)
            )
        val configFlow = locationProvider.getConfigFlow()
        return b03.Q(
                    b03.M(
                    retryingEvents,
                        GeofenceEventTransform(configFlow, location, config, this)
                ),
                    GeofenceResultLambda(this, null)
            )
    }

    /**
     * Null fence or trigger locations stay null. The record's type is always "exit" and its source
     * is always "UNKNOWN".
     */
    fun createGeofenceData(
        geofenceId: String,
        radius: Float,
        fenceLocation: LocationSample?,
        triggerLocation: LocationSample?,
        reason: String?,
        distance: Float?
    ): GeofenceData {
        val fenceGeofenceLocation = fenceLocation?.let { GeofenceLocation(it) }
        val triggerGeofenceLocation = triggerLocation?.let { GeofenceLocation(it) }
        val timestamp = timeProvider.getStartTime()
        val score = batteryInfo.getScore()
        val  engineTime =  filterEngineTimeProvider.toMillis()
        return GeofenceData(geofenceId, radius, fenceGeofenceLocation, triggerGeofenceLocation,
                timestamp,
                     score,
            reason, distance,
                     "UNKNOWN",
                     "exit",
            engineTime, 0L)
    }
}
