/*
 * Wraps another ServiceController and decides whether a foreground start is passed through or
 * replaced by starting the activity-transition helper and stopping the geofence timer. flush and
 * start always delegate first and then reverse that replacement. Every call logs at error level,
 * with the decision inputs attached on stop.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.AppStateProvider as AppImportanceInfo
import com.dratetec.mobilesdk.sensorengine.internal.LogReporter as ExceptionLogHelper
import com.dratetec.mobilesdk.sensorengine.internal.Startable as ActivityTransitionStarter
import com.dratetec.mobilesdk.sensorengine.internal.TimerControl as GeofenceController

internal class SafeForegroundStarter(
    private val buildMaster: SensorConfig,
    private val appImportanceInfo: AppImportanceInfo,
    private val powerChecker: Sequenced,
    private val instantActivityTransition: ActivityTransitionStarter,
    private val instantGeofence: GeofenceController,
    private val unsafeServiceManager: ServiceController,
) : ServiceController {
    /**
     * Undoes the fallback branch of stop: the delegate is flushed, then the activity-transition
     * helper is stopped and the geofence timer started again.
     */
    override fun flush() {
        ExceptionLogHelper.logError(
            javaClass,
            "this::class.java.simpleName",
            SensorLogger.instance,
            "Safe cancel pending foreground start",
            mapOf(),
            null,
        )
        unsafeServiceManager.flush()
        instantActivityTransition.stop()
        instantGeofence.start()
    }

    override fun start() {
        ExceptionLogHelper.logError(
            javaClass,
            "this::class.java.simpleName",
            SensorLogger.instance,
            "Safe stop foreground",
            mapOf(),
            null,
        )
        unsafeServiceManager.start()
        // Runs after the delegate's start, so the helpers are reset and the delegate's flush is
        // also called.
        flush()
    }

    /**
     * The delegate always receives false here, whatever value immediate has.
     */
    override fun stop(immediate: Boolean) {
        // When buildMaster is inactive, this is always true. Otherwise the foreground check and
        // the sequence check are combined with or. For example, with an active build, a background
        // app and a sequence of 2, the result is false.
        val safeToStart: Boolean =
            if (!buildMaster.isActive) true else appImportanceInfo
                .getAppState() in listOf(
                DataSource.FOREGROUND,
                DataSource.FOREGROUND_SERVICE,
            ) || powerChecker.getSequence() == 1
        ExceptionLogHelper.logError(
            javaClass,
            "this::class.java.simpleName",
            SensorLogger.instance,
            "Safe start foreground",
            mapOf(
                "immediate" to immediate.toString(),
                "safeToStart" to safeToStart.toString()
            ),
            null,
        )
        // With immediate false and safeToStart false, the delegate is not called at all, and only
        // the helpers change state.
        if (immediate.or(safeToStart)) unsafeServiceManager.stop(false)
        else {
            instantActivityTransition.start()
            instantGeofence.stop()
        }
    }
}
