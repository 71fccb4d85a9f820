/*
 * Checks UatRequester against a java.lang.reflect proxy that implements ActivityRecognitionClient.
 * The proxy accepts only requestActivityTransitionUpdates, records each request with its pending
 * intent and returns a completed task; any other call throws. Each test runs request() to
 * completion with the app's permission checker and inspects the recorded list: it is empty without
 * the activity-recognition permission, and with it there is one request of four transitions aimed
 * at the receiver.
 */
package com.talvario.mobilesdk.drivedetector.internal.datasources.uat

import android.Manifest
import android.app.Application
import android.app.PendingIntent
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.DetectedActivity
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.BuildInfo
import unnamed.PermissionChecker

/**
 * The drive detector's activity-transition request: without the activity-recognition permission
 * nothing is asked of Play services; with it, entering and leaving a vehicle or a bicycle are asked
 * for, delivered to the activity-transition receiver.
 */
@RunWith(RobolectricTestRunner::class)
class UatRequesterTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Filled by the proxy with one pair per call; each test starts with an empty list because
     * JUnit makes a new instance per test method.
     */
    private val requests = mutableListOf<Pair<ActivityTransitionRequest, PendingIntent>>()
    /**
     * Any other method, such as removeActivityTransitionUpdates, throws
     * UnsupportedOperationException out of the requester, so the test also fails if the requester
     * calls more than the one method.
     */
    private val client = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ActivityRecognitionClient::class.java)) { _, method, args ->
        if (method.name != "requestActivityTransitionUpdates") throw UnsupportedOperationException(method.name)
        requests += args[0] as ActivityTransitionRequest to args[1] as PendingIntent
        // A successful Task with a null result, so anything waiting on the task completes at once.
        Tasks.forResult<Void>(null)
    } as ActivityRecognitionClient

    /**
     * Builds a new requester on each call and blocks until request() returns.
     */
    private fun request() = runBlocking { UatRequester(app, client, BuildInfo(), PermissionChecker(app)).request() }

    @Test
    fun withoutThePermissionNothingIsRequested() {
        request()
        assertEquals(emptyList<Any>(), requests)
    }

    @Test
    fun vehicleAndBicycleTransitionsAreRequestedForTheReceiver() {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        request()
        // single fails if the client was called zero times or more than once.
        val (transitions, intent) = requests.single()
        // Expected order is vehicle enter, vehicle exit, bicycle enter, bicycle exit.
        val expected = listOf(DetectedActivity.IN_VEHICLE, DetectedActivity.ON_BICYCLE).flatMap { type ->
            listOf(ActivityTransition.ACTIVITY_TRANSITION_ENTER, ActivityTransition.ACTIVITY_TRANSITION_EXIT).map {
                ActivityTransition.Builder().setActivityType(type).setActivityTransition(it).build()
            }
        }
        assertEquals(ActivityTransitionRequest(expected), transitions)
        // savedIntent returns the Intent wrapped in the PendingIntent, and its component names the
        // receiver class.
        assertEquals(UatBroadcastReceiver::class.java.name, shadowOf(intent).savedIntent.component?.className)
    }
}
