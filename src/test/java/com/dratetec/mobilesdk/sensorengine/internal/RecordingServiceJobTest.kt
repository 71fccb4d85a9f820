package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.tasks.Tasks
import com.dratetec.mobilesdk.sensorengine.internal.service.RecordingService
import com.dratetec.mobilesdk.sensorengineinterface.internal.NotificationConfiguration
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers

/**
 * The engine's direct foreground start: `ForegroundServiceController` broadcasts the start action to
 * `RecordingServiceStarterReceiver`, which starts `RecordingService` through the component's
 * service starter; the service goes to the foreground with the notification of the engine's
 * notification configuration, under the manifest types its granted permissions allow.
 */
@RunWith(RobolectricTestRunner::class)
class RecordingServiceJobTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @After
    fun forgetComponent() = releaseEngineComponent()

    private lateinit var direct: ForegroundServiceController

    /** Sets up the engine's foreground path: the direct starter and the service starter it stops. */
    private fun engine() {
        val configuration = NotificationConfiguration(
            id = 42,
            extender = NotificationCompat.Extender { it.setChannelId("trips").setContentTitle("Recording trip") },
        )
        val starter = ForegroundServiceController2(context, ForegroundServiceStarter { direct })
        direct = ForegroundServiceController(starter, LocalBroadcastManager.getInstance(context))
        SensorEngineHolder2.setSensorEngineComponent(foregroundComponent(context, configuration, starter))
    }

    private fun startForeground(): RecordingService {
        engine()
        direct.stop(false)
        shadowOf(Looper.getMainLooper()).idle()
        return startedService()
    }

    private fun startedService(): RecordingService {
        val started = shadowOf(context).nextStartedService
        assertNotNull("the recording service was not started", started)
        assertEquals(RecordingService::class.java.name, started.component!!.className)
        return Robolectric.buildService(RecordingService::class.java, started).create().startCommand(0, 1).get()
    }

    @Test
    fun theDirectStartPutsTheRecordingServiceInTheForeground() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

        val service = startForeground()

        val shadow = shadowOf(service)
        assertEquals(42, shadow.lastForegroundNotificationId)
        val notification = shadow.lastForegroundNotification
        assertEquals("trips", notification.channelId)
        assertEquals("Recording trip", notification.extras.getString(NotificationCompat.EXTRA_TITLE))
        val manager = context.getSystemService(NotificationManager::class.java)!!
        assertEquals("Trip recording", manager.getNotificationChannel("trips").name)
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION, service.foregroundServiceType)
    }

    /**
     * The drive's end (the direct controller's `start()`, as the coordinator's Stop calls it) stops
     * the running service, and once it is gone the next drive starts it again.
     */
    @Test
    fun theDriveEndStopsTheRecordingServiceAndTheNextDriveStartsItAgain() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val service = startForeground()

        direct.start()
        val stopped = shadowOf(context).nextStoppedService
        assertNotNull("the recording service was not stopped", stopped)
        assertEquals(RecordingService::class.java.name, stopped.component!!.className)

        service.onDestroy()
        direct.stop(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(42, shadowOf(startedService()).lastForegroundNotificationId)
    }

    /**
     * Android 14 refuses a location service the app creates in the background (the while-in-use
     * location permission is not in force then): `startForeground` throws `SecurityException`. The
     * service reports it to its starter (`ForegroundServiceController2.resume()`), which stops it and,
     * once it is gone, starts it again; it had let the exception out of `onStartCommand`, which ends
     * the app.
     */
    @Test
    fun aForegroundStartThePlatformRefusesIsStoppedAndRetried() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        engine()
        direct.stop(false)
        shadowOf(Looper.getMainLooper()).idle()
        val refused = Robolectric.buildService(RecordingService::class.java, shadowOf(context).nextStartedService).create()
        shadowOf(refused.get()).setThrowInStartForeground(SecurityException("Starting FGS with type location requires the app in an eligible state"))

        refused.startCommand(0, 1)
        assertEquals(RecordingService::class.java.name, shadowOf(context).nextStoppedService?.component?.className)
        refused.destroy()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(42, shadowOf(startedService()).lastForegroundNotificationId)
    }

    @Test
    fun withoutLocationPermissionTheServiceClaimsNoLocationType() {
        shadowOf(context).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        val service = startForeground()

        assertEquals(42, shadowOf(service).lastForegroundNotificationId)
        assertEquals(0, service.foregroundServiceType)
    }

    /**
     * Android 8 and 9 have no foreground-service types (`ServiceInfo.getForegroundServiceType` came
     * with Android 10; the shadow below stands for that): there the service goes to the foreground
     * without them, as the drive detector's `FgsService` does. It had read the manifest's types on
     * every version, which throws there, so each drive's start ended the app.
     */
    @Test
    @Config(shadows = [ServiceInfoBeforeAndroid10::class])
    fun onAndroid9TheRecordingServiceGoesToTheForegroundWithoutServiceTypes() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        val service = try { startForeground() } finally { ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk) }

        assertEquals(42, shadowOf(service).lastForegroundNotificationId)
    }

    @Test
    fun anActivityTransitionStartsTheRecordingService() {
        shadowOf(context).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.ACCESS_FINE_LOCATION)
        engine()
        var requested: PendingIntent? = null
        val client = Proxy.newProxyInstance(ActivityRecognitionClient::class.java.classLoader, arrayOf(ActivityRecognitionClient::class.java)) { _, method, args ->
            if (method.name == "requestActivityTransitionUpdates") {
                requested = args[1] as PendingIntent
            }
            Tasks.forResult<Void>(null)
        } as ActivityRecognitionClient

        ActivityRecognitionManager(context, DeviceBuildInfo(), PermissionChecker2(context), client).start()
        assertNull("nothing starts before a transition", shadowOf(context).peekNextStartedService())

        // Play services delivers a transition through the requested intent.
        requested!!.send()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(42, shadowOf(startedService()).lastForegroundNotificationId)
    }
}

/** `ServiceInfo` as Android 8 and 9 have it: without `getForegroundServiceType` (API 29). */
@Implements(ServiceInfo::class)
class ServiceInfoBeforeAndroid10 {
    @Implementation
    protected fun getForegroundServiceType(): Int = throw NoSuchMethodError("android.content.pm.ServiceInfo.getForegroundServiceType")
}
