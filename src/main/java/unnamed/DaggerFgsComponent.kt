/*
 * Builds the foreground-service module's parts by hand. A builder collects the application context
 * and the module configuration, and build() turns them into one FgsComponentImpl. That component
 * constructs each part once, in its property initializers, and every accessor but one returns
 * those same instances. A second, smaller builder yields only a holder that makes
 * FgsModuleComponents. Both builders must be given their inputs before build(), or build() throws.
 */
package unnamed

import android.content.Context
import com.dratetec.mobilesdk.sensorengine.internal.PermissionChecker2 as ContextPermissionChecker
import com.dratetec.mobilesdk.sensorengineinterface.internal.NotificationConfiguration
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.LocationServices
import com.talvario.mobilesdk.fgs.internal.ConfigProvider

/**
 * The FGS module's graph, wired by hand: one instance of each part per built component.
 */
internal object DaggerFgsComponent {
    fun builder(): Builder = Builder()

    class Builder internal constructor() {
        private var context: Context? = null
        private var configuration: CmtFgsConfiguration? = null

        // Stores the application context, not the context passed in, so the component never keeps
        // a reference to an activity or service.
        fun context(context: Context): Builder = apply { this.context = context.applicationContext }

        fun configuration(configuration: CmtFgsConfiguration): Builder =
            apply { this.configuration = configuration }

        // checkNotNull throws IllegalStateException with the given message when context() or
        // configuration() was skipped, so a half-set builder fails here and not later inside one
        // of the parts.
        fun build(): AppComponent =
            FgsComponentImpl(
                checkNotNull(context) { "context not set" },
                checkNotNull(configuration) { "configuration not set" },
            )
    }

    /**
     * The configuration is only a constructor parameter, not a property: only the initializers
     * below read it, and the component does not keep it.
     */
    private class FgsComponentImpl(
        private val context: Context,
        configuration: CmtFgsConfiguration,
    ) : AppComponent {
        private val buildInfo = BuildInfo()
        /**
         * This one PermissionChecker is shared by the geofence planter and the UAT requester built
         * next.
         */
        private val permissionChecker = PermissionChecker(context)
        private val instantTriggers = InstantTriggerController(
            GeofenceController(
                InstantGeofencePlanter(
                    context,
                    buildInfo,
                    LocationServices.getGeofencingClient(context),
                    permissionChecker,
                ),
            ),
            UatController(
                InstantUatRequester(context, buildInfo, ActivityRecognition.getClient(context), permissionChecker),
            ),
        )
        /**
         * serviceLauncher() and foregroundController() both return this same instance.
         */
        private val fgsManager: FgsManager = InternalFgsManagerImpl(context, instantTriggers)
        private val notificationConfig = ForegroundNotificationFactory(NotificationExtenderFactory())
            .create(configuration.notificationConfiguration)
        private val notificationBuilderFactory = DriveNotifier(context)
        private val configProvider = ConfigProvider(configuration.sdkConfiguration, ServiceScope)
        private val serviceType: ServiceType =
            ServiceTypeResolver(ContextPermissionChecker(context), buildInfo, ManifestInfo(context))
        private val delayedExit: DelayedExitScheduler = DelayedProcessExit(ProcessExitExecutor(), ServiceScope)

        /**
         * Unlike the other accessors, this makes a new FgsModuleComponents on each call.
         */
        override fun fgsManager(): FgsModuleComponents = FgsModuleComponents(context)

        /** Creates the foreground notification's channel before the service first needs it. */
        override suspend fun initialize() {
            notificationBuilderFactory.createNotification(notificationConfig)
        }

        override fun serviceLauncher(): FgsManager = fgsManager

        override fun foregroundController(): FgsManager = fgsManager

        override fun detectingStage(): DelayedExitScheduler = delayedExit

        override fun notificationConfig(): NotificationConfiguration = notificationConfig

        override fun notificationBuilderFactory(): DriveNotifier = notificationBuilderFactory

        override fun configProvider(): ConfigProvider = configProvider

        override fun serviceType(): ServiceType = serviceType

        override fun buildVersion(): BuildInfo = buildInfo

        override fun instantTriggerLifecycle(): InstantTriggerLifecycle = instantTriggers

        override fun context(): Context = context
    }
}

/** The FGS module's component switch alone, for shutting the module down. */
internal object DaggerFgsManagerComponent {
    fun builder(): Builder = Builder()

    class Builder internal constructor() {
        private var context: Context? = null

        fun context(context: Context): Builder = apply { this.context = context.applicationContext }

        fun build(): FgsManagerComponent = FgsManagerComponent(checkNotNull(context) { "context not set" })
    }

    class FgsManagerComponent internal constructor(private val context: Context) {
        /**
         * This also makes a new FgsModuleComponents on each call, from the stored application
         * context.
         */
        fun fgsManager(): FgsModuleComponents = FgsModuleComponents(context)
    }
}
