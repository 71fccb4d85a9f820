package com.dratetec.mobilesdk.sensorengine.internal

import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceLocation
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationCollectorStartData
import com.dratetec.mobilesdk.sensorengine.internal.TimeUnitConverter.toMillis
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retryWhen

class GeofenceCollector(
    val dataConverter: LocationDataBuilder,
    val locationProvider: ConfigFlowSource,
    val geofenceLocationHolder: LocationHolder,
    val timeProvider: TimeProvider,
    internal val filterEngineTimeProvider: ClockSource,
    val client: GeofenceFlowSource,
    internal val batteryInfo: SensorAvailability,
) : PipelineStateSource() {

    override
    fun observeFor(config: FlowConfig): Flow<Any?> {
        // The cast is outside the try, so a wrong config type still throws.
        val geofenceConfig = config as GeofenceConfiguration
        // Any Throwable from planting is reported and the flow from emptyFlow() is used instead, so
        // observeFor does not throw.
        val geofenceFlow: Flow<Any?> = try {
                plantGeofences(geofenceConfig)
            } catch (e: Throwable) {
                Logger.error(GeofenceCollector::class.java.simpleName, "Collector failure",
                hashMapOf("collector" to GeofenceCollector::class.java.simpleName), e)
                emptyFlow()
            }
        return geofenceFlow.catch(CollectorFailureHandler3())
    }

    fun plantGeofences(config: GeofenceConfiguration): Flow<Any?> {
        val location = geofenceLocationHolder.location
         // A fence needs a centre. With no stored location this is only logged, not reported, and
         // a substitute flow is returned.
         if(location == null) {
             Logger.warning(GeofenceCollector::class.java.simpleName,
                 "Failed to plant geofence",
                 hashMapOf("reason" to "No location to plant a geofence"), null)
             // The lowered NoLocationFlowLambda is not in the tree: its flow here emits nothing.
             return flow { }
         }
        // Arguments are a 1000 ms start, a factor of 2.0 and a cap of 3600000 ms (one hour).
        val backoff = ExponentialBackoffDelay(Long.MAX_VALUE,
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
        // Source forms of the lowered GeofenceEventsFlowLambda (CombinedCollectorLambda) and
        // BackoffRetryLambda.
        val retryingEvents = flow<Any?> {
                     (geofenceEvents as Flow<SensorSettings>).collect(GeofenceEventProcessor(this@GeofenceCollector, config, location, this))
                }.retryWhen { cause, attempt -> backoff(this, cause, attempt) }
        val configFlow = locationProvider.getConfigFlow()
        // Source form of the lowered GeofenceEventTransform: the location source's fixes go to the
        // manual exit check. At the start (the lowered GeofenceResultLambda's place; it is not in the
        // tree) the collector announces its clocks, as the location collectors do, so the timestamp
        // stage puts the breaks' fixes on the wall clock.
        return merge(
                    retryingEvents,
                        flow { (configFlow as Flow<LocationSample>).collect(GeofenceExitDetector(this@GeofenceCollector, config, location, this)) }
                )
                .onStart { emit(LocationCollectorStartData(GeofenceCollector::class, timeProvider.getLastSyncTime(), timeProvider.getCurrentTimeMillis())) }
    }

    /**
     * Null fence or trigger locations stay null. The record's type is always "exit" and its source
     * is always "UNKNOWN".
     */
    internal fun createGeofenceData(
        requestId: String,
        radius: Float,
        referenceLocation: LocationSample?,
        breachLocation: LocationSample?,
        source: String,
        distanceFromCenter: Float?
    ): GeofenceData {
        val fenceGeofenceLocation = referenceLocation?.let { GeofenceLocation(it) }
        val triggerGeofenceLocation = breachLocation?.let { GeofenceLocation(it) }
        val timestamp = timeProvider.getStartTime()
        val score = batteryInfo.getScore()
        val  engineTime =  filterEngineTimeProvider.toMillis()
        return GeofenceData(requestId, radius, fenceGeofenceLocation, triggerGeofenceLocation,
                timestamp,
                     score,
            source, distanceFromCenter,
                     "UNKNOWN",
                     "exit",
            engineTime, 0L)
    }
}
