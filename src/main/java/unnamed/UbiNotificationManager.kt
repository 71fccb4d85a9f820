/*
 * Shows or removes one permission-reminder notification for UBI, based on login state, the driver
 * profile and the list of missing recording permissions. checkPermissionNotification launches a
 * coroutine that collects driver profile updates. A SUNSET enrollment logs the user out and
 * dismisses the reminder. Any other enrollment collects the missing-permissions list and posts or
 * cancels the reminder on each change. Posting, cancelling and the already-shown check all use
 * NOTIFICATION_ID, so at most one reminder exists at a time. createNotification builds it on the
 * CHANNEL_ID channel, and tapping it opens the launcher activity with the UBI route.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import com.dratetec.mobilesdk.common.api.profile.model.DriverProfile
import com.dratetec.mobilesdk.common.api.profile.model.EnrollmentMode
import javax.inject.Inject
import unnamed.AppScopes as AppCoroutineScope
import unnamed.UbiStrings as StringRes
import unnamed.UbiDrawables as DrawableRes
import unnamed.LoginRoute as DiscountRoute
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class UbiNotificationManager @Inject constructor(
    private val ubiManager: UbiManager,
    private val logoutUbiUseCase: LogoutUbiUseCase,
    private val isLoggedInUseCase: IsLoggedInUseCase,
) {
    companion object {
        private const val CHANNEL_ID = "alerts"
        /**
         * Android replaces a notification posted again with the same ID, so this reminder stays a
         * single entry.
         */
        private const val NOTIFICATION_ID = 743
        /**
         * With FLAG_UPDATE_CURRENT, a later request with this code and a matching intent updates
         * the existing PendingIntent's extras instead of making a new one.
         */
        private const val LAUNCH_REQUEST_CODE = 200
        private val pendingIntentFlags =
            PendingIntent.FLAG_UPDATE_CURRENT or
                PendingIntent.FLAG_IMMUTABLE
    }

    fun checkPermissionNotification(
        context: Context,
        launcherActivityClass: Class<*>,
    ) {
        // Runs in the app-wide scope so collection outlives the caller. While the flows stay
        // active, the coroutine does not finish by itself.
        AppCoroutineScope.scope().launch(CoroutineContextFactory.create("checkPermissionNotification")) {
            // Clears a leftover reminder for a signed-out user right away. Collection still goes
            // on below, so a later profile can still act.
            if (!isLoggedInUseCase()) {
                dismissNotification(context)
            }
            // If the profile manager or its flow is null, nothing is collected and the coroutine
            // ends. collectLatest cancels the running handleProfile, including its nested
            // permission collection, each time a new profile arrives.
            ubiManager.getProfileManager()?.driverProfile?.collectLatest { driverProfile ->
                handleProfile(driverProfile, context, launcherActivityClass)
            }
        }
    }

    fun dismissNotification(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.cancel(NOTIFICATION_ID)
        AppLogger.instance.debug("UBI permission notification dismissed")
    }

    private suspend fun handleProfile(
        driverProfile: DriverProfile,
        context: Context,
        launcherActivityClass: Class<*>,
    ) {
        if (driverProfile.enrollmentMode == EnrollmentMode.SUNSET) {
            // A sunset program logs out a signed-in user
            if (isLoggedInUseCase()) {
                // For a SUNSET profile with no signed-in user nothing happens, and permissions are
                // not checked either.
                logoutUbiUseCase()
                dismissNotification(context)
                AppLogger.instance.info("UBI is SUNSET")
            }
        } else {
            // Suspends for as long as the permission flow is collected, so only a new profile
            // emission stops it.
            checkMissingPermissions(context, launcherActivityClass)
        }
    }

    private suspend fun checkMissingPermissions(
        context: Context,
        launcherActivityClass: Class<*>,
    ) {
        // Without a NotificationManager the method returns without collecting permissions at all.
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager? ?: return
        ubiManager.getRecordingPermissionsManager()?.missingPermissions?.collectLatest { missingPermissions ->
            notifyIfPermissionsMissing(
                missingPermissions,
                notificationManager,
                context,
                launcherActivityClass,
            )
        }
    }

    private suspend fun notifyIfPermissionsMissing(
        missingPermissions: List<*>,
        notificationManager: NotificationManager,
        context: Context,
        launcherActivityClass: Class<*>,
    ) {
        // An empty list means nothing is missing, so any shown reminder is removed.
        if (missingPermissions.isEmpty()) {
            dismissNotification(context)
        } else {
            // Notify only if missing permissions, not suspended and logged UBI user
            if (isLoggedInUseCase()) {
                if (ConfigHolder.configProvider.get() !is UbiSuspendedState) {
                    // activeNotifications holds only this app's posted notifications. Skipping
                    // when the ID is present keeps a change in which permissions are missing from
                    // posting and alerting again.
                    val existingNotifications = notificationManager.activeNotifications
                    if (!existingNotifications.any { it.id == NOTIFICATION_ID }) {
                        notificationManager.notify(
                            NOTIFICATION_ID,
                            createNotification(context, launcherActivityClass),
                        )
                        AppLogger.instance.debug("UBI permission notification displayed")
                    }
                }
            } else {
                // The user signed out while permissions were still missing, so the reminder no
                // longer applies.
                dismissNotification(context)
            }
        }
    }

    fun createNotification(
        context: Context,
        launcherActivityClass: Class<*>,
    ): Notification {
        // The channel is registered before building, because the builder refers to it only by ID.
        // Re-creating an existing channel keeps the user's importance setting.
        val ubiChannelId = createChannel(context)
        return createBuilder(context, ubiChannelId)
            .setAutoCancel(true)
            .setSmallIcon(DrawableRes.smallIcon)
            .setContentTitle(context.getString(StringRes.title))
            .setContentText(context.getString(StringRes.text))
            .setContentIntent(
                createLaunchIntent(context, launcherActivityClass),
            ).setLargeIcon(getLargeIcon(context))
            .setStyle(
                NotificationCompat
                    .BigTextStyle()
                    .bigText(context.getString(StringRes.text)),
            ).build()
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    fun createLaunchIntent(
        context: Context,
        launcherActivityClass: Class<*>,
    ): PendingIntent {
        val launchIntent =
            Intent(context, launcherActivityClass).apply {
                // Carries DiscountRoute.UBI under the ARGS_MAIN_ACTIVITY_ROUTE key to the launched
                // activity.
                putExtra("ARGS_MAIN_ACTIVITY_ROUTE", DiscountRoute.UBI)
            }
        return PendingIntent.getActivity(
            context,
            LAUNCH_REQUEST_CODE,
            launchIntent,
            pendingIntentFlags,
        )
    }

    fun createChannel(context: Context): String {
        // Notification channel is only required to exist on Android 8.0+ (API level 26)
        // If minSDK version is less than 26 then following condition should be added: Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.createNotificationChannel(
            NotificationChannel(
                CHANNEL_ID,
                context.getString(StringRes.channelName),
                NotificationManager.IMPORTANCE_HIGH,
            ),
        )
        // The constant is returned even when no NotificationManager was available, so the builder
        // always gets a channel ID.
        return CHANNEL_ID
    }

    fun createBuilder(
        context: Context,
        channelId: String,
    ) = NotificationCompat.Builder(context, channelId)

    fun getLargeIcon(context: Context): Bitmap =
        BitmapFactory.decodeResource(
            context.resources,
            DrawableRes.largeIcon,
        )
}
