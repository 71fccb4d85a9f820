package com.talvario.mobilesdk.drivedetector

import android.app.Application
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.talvario.mobilesdk.fgs.internal.FgsService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppComponentProvider
import unnamed.CmtFgsConfiguration
import unnamed.FgsNotificationConfiguration

/**
 * The drive detector's wake-up: with the FGS module started, a Bluetooth device disconnecting
 * starts nothing; one connecting makes the drive detector start the foreground service, which
 * then runs in the foreground with the host app's notification.
 */
@RunWith(RobolectricTestRunner::class)
class DriveDetectorWakeupTest {

    @Test
    fun bluetoothConnectionStartsTheForegroundService() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val sdkConfiguration = object : SdkConfiguration {
            override val configuration = MutableStateFlow<String?>("{}")
        }
        AppComponentProvider.setContext(app)
        runBlocking {
            AppComponentProvider.initComponent(
                CmtFgsConfiguration(FgsNotificationConfiguration(id = 42, title = "Recording", text = "Drive detected"), sdkConfiguration),
            )
        }

        app.sendBroadcast(bluetooth(BluetoothProfile.STATE_DISCONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedService)

        app.sendBroadcast(bluetooth(BluetoothProfile.STATE_CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedService
        assertEquals(FgsService::class.java.name, started.component?.className)

        val service = Robolectric.buildService(FgsService::class.java, started).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(42, shadowOf(service).lastForegroundNotificationId)
        assertEquals("Recording", shadowOf(notification).contentTitle)
    }

    private fun bluetooth(state: Int) =
        Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothProfile.EXTRA_STATE, state)
}
