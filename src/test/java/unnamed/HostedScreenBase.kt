package unnamed

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * A Compose screen test's setting: the host activity, which the app's manifest does not declare, is
 * made known to the package manager and [beforeLaunch] runs before [compose] starts the host.
 */
abstract class HostedScreenBase<A : ComponentActivity>(hostClass: Class<A>) {
    protected val app: Application = ApplicationProvider.getApplicationContext()

    protected open fun beforeLaunch() {}

    @get:Rule(order = 0)
    val host = object : ExternalResource() {
        override fun before() {
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, hostClass))
            beforeLaunch()
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule(hostClass)
}
