package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.core.app.NotificationCompat
import com.dratetec.mobilesdk.common.api.TrueMotionCommon
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration
import com.dratetec.mobilesdk.crash.api.TrueMotionCrash
import com.dratetec.mobilesdk.crash.api.TrueMotionCrashConfiguration
import com.dratetec.mobilesdk.crash.api.TrueMotionCrashFlow
import com.dratetec.mobilesdk.recording.api.TrueMotionRecording
import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingConfiguration
import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingNotificationConfiguration
import com.dratetec.mobilesdk.ubi.api.TrueMotionUbi
import com.dratetec.mobilesdk.ubi.api.TrueMotionUbiConfiguration
import com.vallenix.shell.production.R
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import stubs.server.SdkServerSetting

/**
 * Sets up the driving-score (UBI) SDK: the application start configures it (package, build and
 * the activity the SDK opens) and starts it with the app's variant flags; the UBI screens and the
 * crash-detection worker set it up for a member with the permissions they may skip. The start
 * brings up the SDK's modules in the order their initialize calls need (core, common, recording,
 * crash; ubi after core) on the SDK base URL the setting names (SdkServerSetting; the code names
 * none), their requests going through the app's UBI client and their log reports to the app's SDK
 * logger. The recording notification is the app's drive notification (DriveNotifications' icon,
 * title and in-drive text); the crash-assist backend is the SDK server's crash-assist path (the
 * code names no crash-assist host), with the crash flow's first choice, confirm first (nothing
 * reads the flow).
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
        TrueMotionRecording.initialize(
            TrueMotionCore, TrueMotionCommon,
            TrueMotionRecordingConfiguration(TrueMotionRecordingNotificationConfiguration(extender = driveNotification(application))),
        )
        TrueMotionCrash.initialize(
            TrueMotionCommon, TrueMotionRecording,
            TrueMotionCrashConfiguration(baseUrl.removeSuffix("/") + "/crash-assist/", TrueMotionCrashFlow.CONFIRM_FIRST),
        )
        TrueMotionUbi.initialize(TrueMotionCore, TrueMotionUbiConfiguration(tripDataRangeInDays = TRIP_DATA_RANGE_IN_DAYS))
    }

    /** The app's drive notification (as DriveNotifications shows it in a drive) on the SDK's recording notification. */
    private fun driveNotification(context: Context) = NotificationCompat.Extender { builder ->
        builder.setSmallIcon(android.R.drawable.ic_menu_mylocation)
            .setContentTitle(context.getString(R.string.dashboard_title))
            .setContentText(context.getString(R.string.drive_notification_in_drive))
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
