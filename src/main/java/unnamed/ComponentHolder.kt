/*
 * Keeps one FGS component in a process-wide field for classes that Android instantiates. Every
 * getter forwards to one provider of the current component with no caching, so a later
 * setComponent changes what all later calls get.
 */
package unnamed

import com.dratetec.mobilesdk.sensorengineinterface.internal.NotificationConfiguration
import android.content.Context
import com.talvario.mobilesdk.fgs.internal.ConfigProvider

/**
 * Holds the FGS module's running graph for the parts Android creates itself (the foreground
 * service and the receivers). Every getter but [isInitialized] fails until a component is set.
 */
internal object ComponentHolder {
    /**
     * Volatile makes a component set on one thread visible to getters on other threads; the write
     * takes no lock, so the last setComponent wins.
     */
    @Volatile
    private var component: AppComponent? = null

    fun setComponent(component: AppComponent) {
        this.component = component
    }

    fun isInitialized(): Boolean = component != null

    private fun requireComponent(): AppComponent =
        checkNotNull(component) { "The FGS component is not initialized" }

    /**
     * getApi and foregroundController return the same provider's result.
     */
    fun getApi(): FgsManager = requireComponent().foregroundController()

    fun foregroundController(): FgsManager = requireComponent().foregroundController()

    fun detectingStage(): DelayedExitScheduler = requireComponent().detectingStage()

    fun notificationConfig(): NotificationConfiguration = requireComponent().notificationConfig()

    fun notificationBuilderFactory(): DriveNotifier = requireComponent().notificationBuilderFactory()

    fun configProvider(): ConfigProvider = requireComponent().configProvider()

    fun serviceType(): ServiceType = requireComponent().serviceType()

    fun buildVersion(): BuildInfo = requireComponent().buildVersion()

    fun instantTriggerLifecycle(): InstantTriggerLifecycle = requireComponent().instantTriggerLifecycle()

    fun context(): Context = requireComponent().context()
}
