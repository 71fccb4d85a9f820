/*
 * Keeps Play services activity-transition updates registered while a recording is active and
 * removes them otherwise. initialize follows the recording state and, through collectLatest,
 * restarts retryWakeup on every change, which cancels the run made for the previous state. Each
 * run waits for permission, registers a request for entering and leaving vehicle and bicycle
 * activity, then suspends until cancelled, when its finally block unregisters the same lazily
 * built PendingIntent. Failures in each step are logged and rethrown, so the retry policy decides
 * whether the run starts again.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.DetectedActivity
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import java.util.concurrent.CancellationException
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.withContext

class ActivityTransitionManager(
    internal val context: Context,
    private val permissionWatcher: PermissionRequester,
    private val activityRecognitionClient: ActivityRecognitionClient,
    private val dispatcherProvider: DataFlowProvider,
    internal val sdkConfiguration: SdkConfiguration,
    internal val recordingManager: ModeStateHolder,
    private val retryConfiguration: ConcreteSensorState,
    private val buildMaster: SensorConfig,
) : Initializer {

    /**
     * Created on first use and then shared by requestUpdates and removeUpdates, so removal targets
     * the same registration that the request made.
     */
    private val pendingIntent: PendingIntent by lazy {
        // Mutable so that Play services can add the transition results to the intent it delivers.
        PendingIntent.getBroadcast(
            context,
            15977,
            activityTransitionIntent(context, sdkConfiguration).also {
                // Setting the package makes the broadcast intent explicit, so it is delivered only
                // to this app.
                it.`package` = context.packageName
            },
            PendingIntent.FLAG_MUTABLE
        )
    }

    override suspend fun initialize() {
        // The whole collection runs in the dispatcherProvider.stateFlow context.
        withContext(dispatcherProvider.stateFlow) {
            // A non-null active recording counts as active; collectLatest cancels the running
            // retryWakeup whenever a new value arrives, so a switch to inactive ends the wait in
            // runAndLog and triggers its removal of updates.
            recordingManager
                .activeRecordingFlow(sdkConfiguration)
                .collectLatest { active ->
                    retryWakeup(active != null)
                }
        }
    }

    /**
     * When active is false the loop body is skipped, but permission is still awaited and the
     * finally block still removes updates, so an inactive state also unregisters.
     */
    internal suspend fun runAndLog(active: Boolean) {
        awaitPermission()
        try {
            SensorLogger.instance.debug(this::class.java.simpleName, "running")
            // The loop body never finishes normally because awaitCancellation only ends by
            // throwing, so updates are requested at most once per call.
            while (active) {
                requestUpdates()
                // Suspends until cancelled; the finally block then removes the updates.
                awaitCancellation()
            }
        } finally {
            // Runs on cancellation and on failure alike, including when requestUpdates itself
            // failed.
            removeUpdates()
            SensorLogger.instance.debug(this::class.java.simpleName, "running done")
        }
    }

    private suspend fun removeUpdates() {
        try {
            activityRecognitionClient.removeActivityTransitionUpdates(pendingIntent).await()
            SensorLogger.instance.debug(this::class.java.simpleName, "removed activity updates")
        } catch (e: CancellationException) {
            SensorLogger.instance.debug(
                this::class.java.simpleName,
                "Wakeup activity manager remove updates cancelled"
            )
            // Rethrown so cancellation keeps propagating to the caller.
            throw e
        } catch (e: Throwable) {
            SensorLogger.instance.error(
                this::class.java.simpleName,
                "Removing activity transition updates failed",
                throwable = e
            )
            // Rethrown so the failure reaches retryWhen in retryWakeup.
            throw e
        }
    }

    private fun buildTransitionRequest(): ActivityTransitionRequest {
        // Two activity types times two transition types give four transitions: entering and
        // exiting vehicle, entering and exiting bicycle.
        val detectedActivities = listOf(DetectedActivity.IN_VEHICLE, DetectedActivity.ON_BICYCLE)
        val transitionTypes = listOf(ActivityTransition.ACTIVITY_TRANSITION_ENTER, ActivityTransition.ACTIVITY_TRANSITION_EXIT)
        val combosToDetect = mutableListOf<ActivityTransition>()
        detectedActivities.forEach { activityType ->
            transitionTypes.forEach { transitionType ->
                combosToDetect.add(
                    ActivityTransition.Builder()
                        .setActivityType(activityType)
                        .setActivityTransition(transitionType)
                        .build()
                )
            }
        }
        return ActivityTransitionRequest(combosToDetect)
    }

    /**
     * Wraps one runAndLog call in a cold flow so retryWhen can re-run it from the start, including
     * the permission wait, after a failure.
     */
    internal suspend fun retryWakeup(active: Boolean) {
        try {
            val retryPredicate = retryConfiguration.policy
            // retryWhen calls the policy with the failure and a zero-based attempt count; true
            // runs runAndLog again, false rethrows the failure into the catch below.
            flow { emit(runAndLog(active)) }
                .retryWhen { cause, attempt -> retryPredicate(this, cause, attempt) }
                .collect()
        } catch (e: CancellationException) {
            // Cancellation, such as collectLatest moving to a new recording state, is logged at
            // debug level instead of as a failure.
            SensorLogger.instance.debug(
                this::class.java.simpleName,
                "Wakeup activity manager retry cancelled"
            )
        } catch (e: Throwable) {
            // Reached once the policy declines another attempt; the last failure is logged and the
            // method returns.
            SensorLogger.instance.wtf(
                this::class.java.simpleName,
                "Wakeup activity manager gave up",
                throwable = e
            )
        }
    }

    /**
     * Registers the four transitions from buildTransitionRequest against the shared pendingIntent
     * and suspends until Play services completes the task.
     */
    private suspend fun requestUpdates() {
        try {
            activityRecognitionClient.requestActivityTransitionUpdates(
                buildTransitionRequest(),
                pendingIntent,
            ).await()
            SensorLogger.instance.debug(this::class.java.simpleName, "requested activity updates")
        } catch (e: CancellationException) {
            SensorLogger.instance.debug(
                this::class.java.simpleName,
                "Wakeup activity manager request updates cancelled"
            )
            throw e
        } catch (e: Throwable) {
            SensorLogger.instance.error(
                this::class.java.simpleName,
                "Requesting activity transition updates failed",
                throwable = e
            )
            throw e
        }
    }

    private suspend fun awaitPermission() {
        try {
            // Suspends in requestPermissions until it returns; a failure is logged and rethrown,
            // which fails the whole run and hands it to the retry policy.
            permissionWatcher.requestPermissions(
                listOf(
                    if (buildMaster.isPaused) {
                        Manifest.permission.ACTIVITY_RECOGNITION
                    } else {
                        "com.google.android.gms.permission.ACTIVITY_RECOGNITION"
                    }
                )
            )
            SensorLogger.instance.debug(this::class.java.simpleName, "got permission")
        } catch (e: CancellationException) {
            SensorLogger.instance.debug(
                this::class.java.simpleName,
                "Wakeup activity manager wait for permission cancelled"
            )
            throw e
        } catch (e: Throwable) {
            SensorLogger.instance.error(
                this::class.java.simpleName,
                "Failed waiting for permission",
                throwable = e
            )
            throw e
        }
    }
}
