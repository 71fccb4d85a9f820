/*
 * Decides where startup goes once the launcher view starts. handleEvent takes the start event and
 * does one of three things: it reports a debug crash, signals a rooted device, or runs
 * checkCompatibility. checkCompatibility's status leads to force update, maintenance, an error, or
 * a club-settings refresh that is followed by navigateToFirstScreen. Errors become a retry
 * snackbar that runs the same check again. The callbacks and activity are passed through every
 * call rather than stored on the view model.
 */
package com.vallenix.shell.ui.launcher

import android.app.Application
import android.os.Build
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.vallenix.shell.production.R
import com.common.app.domain.model.error.SatelliteAppException
import com.common.app.domain.model.error.UserFaultException
import com.google.firebase.crashlytics.internal.common.CommonUtils
import io.realm.kotlin.exceptions.RealmException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.launch
import retrofit2.HttpException
import unnamed.AnalyticsTracker
import unnamed.AnnouncementManager
import unnamed.AuthHandler
import unnamed.BaseViewModel
import unnamed.CheckCompatibilityUseCase
import unnamed.CheckCompatibilityUseCase.CompatibilityStatus
import unnamed.ClubSettingsResolver
import unnamed.ExceptionHandlerFactory
import unnamed.FeatureFlagManager
import unnamed.GetClubSettingsUseCase
import unnamed.HostActivity
import unnamed.Logger
import unnamed.LoginRoute
import unnamed.PageTrackingKey
import unnamed.ScreenInfo
import unnamed.SnackbarEvent

@HiltViewModel
class LauncherViewModel @Inject constructor(
    announcementManager: AnnouncementManager,
    private val checkCompatibilityUseCase: CheckCompatibilityUseCase,
    private val launchApplicationUseCase: AuthHandler,
    private val getClubSettingsFromCacheUseCase: ClubSettingsResolver,
    private val getClubSettingsUseCase: GetClubSettingsUseCase,
    private val analyticsHelper: AnalyticsTracker,
    private val application: Application,
    private val getFeatureFlagUseCase: FeatureFlagManager,
) : BaseViewModel(
    ScreenInfo(
        channel = "splash",
        page = "home",
    ),
) {
    /**
     * Runs once per view model instance, at construction, before any event is handled.
     */
    init {
        announcementManager.initializeOneTimeCheck()
    }

    fun checkCompatibility(
        onForceUpdate: () -> Unit,
        onMaintenance: () -> Unit,
        onNationalAppDownload: () -> Unit,
        activity: HostActivity,
    ) {
        // The onError of the compatibilityCheck handler turns a thrown Throwable into the retry
        // snackbar through createErrorDialog.
        viewModelScope.launch(
            ExceptionHandlerFactory.create(
                "compatibilityCheck",
                this,
                onError = { createErrorDialog(onForceUpdate, onMaintenance, onNationalAppDownload, activity, it) },
            ),
        ) {
            tryAction {
                when (checkCompatibilityUseCase()) {
                    CompatibilityStatus.OK,
                    CompatibilityStatus.Unknown,
                    -> {
                        // A null settings object, a null code and an empty code all count as no
                        // club, so the refresh is skipped and navigation starts at once.
                        val clubCode =
                            getClubSettingsFromCacheUseCase.resolveClubSettings()?.clubCode?.takeUnless { it.isNullOrEmpty() }
                        if (clubCode == null) {
                            navigateToFirstScreen(activity)
                        } else {
                            try {
                                try {
                                    getClubSettingsUseCase(clubCode)
                                } catch (e: HttpException) {
                                    // A failed refresh is only logged when cached settings exist
                                    val hasCachedData = getClubSettingsFromCacheUseCase.resolveClubSettings() != null
                                    if (hasCachedData) {
                                        Logger.logError(e)
                                    } else {
                                        throw e
                                    }
                                }
                                // Reached only after the refresh succeeded or its HTTP failure was
                                // tolerated. navigateToFirstScreen starts its own coroutine, so
                                // failures inside it are not caught by the catches below.
                                navigateToFirstScreen(activity)
                            } catch (e: CancellationException) {
                                // Cancellation is rethrown unchanged so that leaving the screen
                                // stops this coroutine instead of being handled as an app error.
                                throw e
                            } catch (e: SatelliteAppException) {
                                // A SatelliteAppException from the refresh is tracked as an
                                // invalid-zipcode view on the splash channel, and the user is sent
                                // to the national app download.
                                analyticsHelper.trackViewEventObject(
                                    trackingViewEvent = PageTrackingKey(
                                        channel = "splash",
                                        page = "zipcode invalid",
                                    ),
                                )
                                onNationalAppDownload()
                            }
                        }
                    }

                    CompatibilityStatus.ForceUpdate -> onForceUpdate()
                    CompatibilityStatus.Maintenance -> onMaintenance()
                    // Thrown so that createErrorDialog, when it receives this exception, picks the
                    // network-issue message.
                    CompatibilityStatus.ConnectivityIssue -> throw ConnectivityIssueException()
                }
            }
        }
    }

    /**
     * Always returns "production", so the variant condition in isDeviceRooted always holds.
     */
    @VisibleForTesting
    fun getBuildVariant() = "production"

    /**
     * Marks only the ConnectivityIssue status, so the error dialog can tell it apart from other
     * failures.
     */
    class ConnectivityIssueException : UserFaultException()

    @VisibleForTesting
    fun isDeviceRooted() =
        (CommonUtils.isRooted() && getBuildVariant() == "production") ||
        getFeatureFlagUseCase.isFeatureEnabled("Debug Rooted Device")

    @VisibleForTesting
    fun navigateToFirstScreen(activity: HostActivity) {
        viewModelScope.launch(
            ExceptionHandlerFactory.create("launchFirstActivity", this),
        ) {
            // When the extra is missing, or holds another type on older APIs, route is null and is
            // passed on as null.
            val intent = activity.intent
            // API 33 added the class-checked getSerializableExtra overload. Older versions need
            // the untyped call plus a safe cast.
            val route = if (Build.VERSION.SDK_INT >= 33) {
                intent.getSerializableExtra("ARGS_MAIN_ACTIVITY_ROUTE", LoginRoute::class.java)
            } else {
                intent.getSerializableExtra("ARGS_MAIN_ACTIVITY_ROUTE") as? LoginRoute
            }
            launchApplicationUseCase(activity, route)
        }
    }

    /**
     * Only ConnectivityIssueException gets the network message. Every other throwable, including a
     * rethrown HttpException, shows the generic one. With no dismiss action, retry is the
     * snackbar's only action.
     */
    private fun createErrorDialog(
        onForceUpdate: () -> Unit,
        onMaintenance: () -> Unit,
        onNationalAppDownload: () -> Unit,
        activity: HostActivity,
        throwable: Throwable,
    ): SnackbarEvent {
        val retryListener = { retryCompatibilityCheck(onForceUpdate, onMaintenance, onNationalAppDownload, activity) }
        return SnackbarEvent(
            message = application.getString(
                when (throwable) {
                    is ConnectivityIssueException -> R.string.network_issue_has_occurred
                    else -> R.string.something_went_wrong_message
                },
            ),
            actionLabel = application.getString(R.string.retry),
            withDismissAction = false,
            actionListener = retryListener,
        )
    }

    /**
     * Starts a fresh checkCompatibility coroutine with the original callbacks and activity.
     */
    private fun retryCompatibilityCheck(
        onForceUpdate: () -> Unit,
        onMaintenance: () -> Unit,
        onNationalAppDownload: () -> Unit,
        activity: HostActivity,
    ) = checkCompatibility(onForceUpdate, onMaintenance, onNationalAppDownload, activity)

    fun handleEvent(event: LauncherEvent) = with(event) {
        when (this) {
            is LauncherEvent.ViewStartEvent -> {
                // The first match wins. With both debug crash flags on, onDebugCrash gets a plain
                // Exception, and the root and compatibility checks are skipped.
                when {
                    getFeatureFlagUseCase.isFeatureEnabled("Debug Crash") ->
                        onDebugCrash(Exception())

                    getFeatureFlagUseCase.isFeatureEnabled("Debug Crash Suggest Reinstall") ->
                        onDebugCrash(RealmException())

                    isDeviceRooted() -> onDeviceRooted()
                    else -> checkCompatibility(onForceUpdate, onMaintenance, onNationalAppDownload, activity)
                }
            }
        }
    }
}
