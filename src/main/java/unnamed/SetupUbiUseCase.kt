package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Sets up the driving-score (UBI) SDK: the application start configures it (package, build and
 * the activity the SDK opens) and starts it with the app's variant flags; the UBI screens and the
 * crash-detection worker set it up for a member with the permissions they may skip. The SDK's own
 * start entry points are not in the build, so this keeps what the SDK is started with.
 */
@Singleton
class SetupUbiUseCase @Inject constructor() {
    var applicationId: String? = null
        private set
    var applicationVersion: String? = null
        private set
    var launchActivity: Class<out Activity>? = null
        private set
    var variant: Variant? = null
        private set
    var setUpWith: Permissions? = null
        private set

    /** The app variant the SDK runs for. */
    data class Variant(val isD2RoadTrip: Boolean, val isEn_US: Boolean, val isProduction: Boolean)

    /** The permission requests a setup skipped. */
    data class Permissions(val skipNotificationPermission: Boolean, val skipTrackingPermission: Boolean)

    fun configure(applicationId: String, applicationVersion: String, launchActivity: Class<out Activity>): SetupUbiUseCase {
        this.applicationId = applicationId
        this.applicationVersion = applicationVersion
        this.launchActivity = launchActivity
        return this
    }

    fun start(application: Application, isD2RoadTrip: Boolean, isEn_US: Boolean, isProduction: Boolean) {
        Logger.log("UBI start for $applicationId $applicationVersion in ${application.packageName}")
        variant = Variant(isD2RoadTrip, isEn_US, isProduction)
    }

    suspend fun setup(activity: Activity, skipNotificationPermission: Boolean, skipTrackingPermission: Boolean) =
        invoke(activity, skipNotificationPermission, skipTrackingPermission)

    suspend operator fun invoke(context: Context, skipNotificationPermission: Boolean, skipTrackingPermission: Boolean) {
        Logger.log("UBI setup from ${context.javaClass.simpleName}")
        setUpWith = Permissions(skipNotificationPermission, skipTrackingPermission)
    }
}
