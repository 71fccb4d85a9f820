/*
 * Declares what the foreground-service module's dependency graph hands out, plus a suspending
 * initialize step that must run inside a coroutine; serviceLauncher and foregroundController both
 * return the FgsManager type.
 */
package unnamed

import com.dratetec.mobilesdk.sensorengineinterface.internal.NotificationConfiguration
import android.content.Context
import com.talvario.mobilesdk.fgs.internal.ConfigProvider

/** The FGS module's graph (built by [DaggerFgsComponent]). */
internal interface AppComponent {
    fun fgsManager(): FgsModuleComponents

    suspend fun initialize()

    fun serviceLauncher(): FgsManager

    fun foregroundController(): FgsManager

    fun detectingStage(): DelayedExitScheduler

    fun notificationConfig(): NotificationConfiguration

    fun notificationBuilderFactory(): DriveNotifier

    fun configProvider(): ConfigProvider

    fun serviceType(): ServiceType

    fun buildVersion(): BuildInfo

    fun instantTriggerLifecycle(): InstantTriggerLifecycle

    fun context(): Context
}
