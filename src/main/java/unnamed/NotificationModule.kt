/*
 * Dagger module that builds the NotificationConfiguration by handing the injected
 * FgsNotificationConfiguration to ForegroundNotificationFactory.create.
 */
package unnamed

import com.dratetec.mobilesdk.sensorengineinterface.internal.NotificationConfiguration
import dagger.Module
import dagger.Provides

/**
 * Provides the notification configuration used by the SDK.
 */
@Module
internal object NotificationModule {
    /**
     * The method has no scope annotation, so Dagger runs the factory again for each injection.
     */
    @Provides
    fun provideNotificationConfiguration(
        fgsNotificationConfiguration: FgsNotificationConfiguration,
        internalNotificationConfigurationFactory: ForegroundNotificationFactory,
    ): NotificationConfiguration = internalNotificationConfigurationFactory.create(fgsNotificationConfiguration)
}
