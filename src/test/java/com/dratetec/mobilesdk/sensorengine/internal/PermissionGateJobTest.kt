package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineTask
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.exponentialBackoffFlow

/**
 * The engine's permission requester (the geofence planter's wait for its permissions): it holds the
 * caller until each permission asked for is granted, learning of the grant through the engine's
 * permissions manager, which re-reads the granted permissions at each tick of the backoff.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionGateJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun theRequestReturnsOnceThePermissionIsGranted() = runBlocking {
        val required = object : StringListProvider {
            override fun getValueList() = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)
        }
        val permissionsManager = SensorSnapshotFactory({ PermissionChecker2(app) }, { required }).get() as EngineTask
        val gate: PermissionRequester = PermissionGate(permissionsManager, PermissionChecker2(app), exponentialBackoffFlow(10, 2.0, 20))

        val waiting = launch { gate.requestPermissions(listOf(Manifest.permission.ACCESS_FINE_LOCATION)) }
        delay(100)
        assertFalse(waiting.isCompleted)
        // Another of the engine's permissions doesn't let it through.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        delay(100)
        assertFalse(waiting.isCompleted)
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), (permissionsManager.flow as StateFlow<*>).value)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        withTimeout(5_000) { waiting.join() }
    }

    /**
     * A member can grant each permission the engine requires: granting what the app's manifest declares (a device
     * grants no other) leaves the engine's permissions manager, as its component builds it, with none missing.
     */
    @Test
    fun grantingWhatTheManifestDeclaresLeavesNoRequiredPermissionMissing() = runBlocking {
        val permissionsManager = SensorSnapshotFactory({ PermissionChecker2(app) }, { RequiredPermissions(DeviceBuildInfo()) }).get() as EngineTask
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        permissionsManager.execute()
        assertEquals(emptyList<String>(), (permissionsManager.flow as StateFlow<*>).value)
    }
}
