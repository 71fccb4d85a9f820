package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import com.dratetec.mobilesdk.common.api.TrueMotionCommon
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration
import com.dratetec.mobilesdk.ubi.api.TrueMotionUbi
import com.dratetec.mobilesdk.ubi.api.TrueMotionUbiConfiguration
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import stubs.server.SdkServerSetting

/**
 * Sets up the driving-score (UBI) SDK: the application start configures it (package, build and
 * the activity the SDK opens) and starts it with the app's variant flags; the UBI screens and the
 * crash-detection worker set it up for a member with the permissions they may skip. The start
 * brings up the SDK's core, common and ubi modules on the SDK base URL the setting names
 * (SdkServerSetting; the code names none), their requests going through the app's UBI client and
 * their log reports to the app's SDK logger.
 */
@Singleton
class SetupUbiUseCase @Inject constructor(
    @Named("ubiClient") private val ubiClient: OkHttpClient,
    private val trueMotionLogger: TrueMotionLoggerImpl,
) {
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
        val baseUrl = SdkServerSetting.baseUrl()
        if (baseUrl == null) {
            Logger.log("UBI: no SDK base URL set (${SdkServerSetting.PROPERTY}); the SDK is not started")
            return
        }
        TrueMotionCore.initialize(
            TrueMotionCoreConfiguration(
                context = application,
                applicationId = applicationId!!,
                applicationVersion = applicationVersion!!,
                baseUrl = baseUrl,
                baseHttpClient = SdkServerSetting.client(ubiClient, baseUrl),
                logger = trueMotionLogger,
            )
        )
        TrueMotionCommon.initialize(TrueMotionCore)
        TrueMotionUbi.initialize(TrueMotionCore, TrueMotionUbiConfiguration(tripDataRangeInDays = TRIP_DATA_RANGE_IN_DAYS))
    }

    private companion object {
        /** How far back the SDK keeps trips; the code fixes no range, this build takes ten years. */
        const val TRIP_DATA_RANGE_IN_DAYS = 3650L
    }

    suspend fun setup(activity: Activity, skipNotificationPermission: Boolean, skipTrackingPermission: Boolean) =
        invoke(activity, skipNotificationPermission, skipTrackingPermission)

    suspend operator fun invoke(context: Context, skipNotificationPermission: Boolean, skipTrackingPermission: Boolean) {
        Logger.log("UBI setup from ${context.javaClass.simpleName}")
        setUpWith = Permissions(skipNotificationPermission, skipTrackingPermission)
    }
}
