/*
 * Checks that PermissionUtil.checkPermissions records the granted location permissions on the
 * AnalyticsTracker. The tracker then adds them to every event's common values under
 * locationspermissions. The test grants permissions step by step through Robolectric's shadow
 * application and reads the value after each step.
 */
package unnamed

import android.Manifest
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The location permissions the user granted reach every analytics event as one value. */
@RunWith(RobolectricTestRunner::class)
class PermissionUtilTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val tracker = AnalyticsTracker(
        AccountManagerHelper(app),
        PreferenceStore(app.getSharedPreferences("test", Context.MODE_PRIVATE)),
        app,
    )

    /**
     * A new PermissionUtil checks the permissions on every call, so the value reflects every grant
     * made before the call.
     */
    private fun sentValue(): Any? {
        PermissionUtil(tracker).checkPermissions(app)
        return tracker.addCommonValues("event", hashMapOf())["locationspermissions"]
    }

    @Test
    fun deniedWhileGrantedAndBackgroundAreToldApart() {
        assertEquals("denied", sentValue())
        // Coarse location alone reads as while using; background location granted on top of it
        // reads as always.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        assertEquals("while using", sentValue())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        assertEquals("always", sentValue())
    }
}
