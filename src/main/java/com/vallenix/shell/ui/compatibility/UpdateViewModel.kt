/*
 * Drives the forced-update screen. At construction it fixes the roadside manager, the app version
 * string, the minimum version from Firebase Remote Config and the cached club code, which
 * UpdateScreen can read as plain properties. handleEvent logs an analytics click for each event.
 * It then either asks the roadside manager for help in a coroutine or opens the store listing for
 * this package.
 */
package com.vallenix.shell.ui.compatibility

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import unnamed.AnalyticsTracker
import unnamed.BaseViewModel
import unnamed.CardAction
import unnamed.ClickEvent
import unnamed.ClubSettingsResolver
import unnamed.ExceptionHandlerFactory
import unnamed.Logger
import unnamed.PageTrackingKey
import unnamed.RsoManagerSelector

/**
 * ViewModel for [UpdateActivity]/[UpdateScreen]
 * **/
@HiltViewModel
class UpdateViewModel @Inject constructor(
    private val analyticsHelper: AnalyticsTracker,
    private val application: Application,
    getRsoManagerUseCase: RsoManagerSelector,
    getClubSettingsFromCacheUseCase: ClubSettingsResolver

) : BaseViewModel(
    PageTrackingKey(
        channel = "maintenance",
        page = "update app"
    )
) {
    /**
     * Resolved once, and the same manager sets both the analytics label and the assistance request
     * below.
     */
    val rsoManager: CardAction = getRsoManagerUseCase.activeManager()

    /** App Version **/
    val appVersion: String = "1.2021.6"

    /** Min App Version **/
    val minAppVersion: String? = try {
        // The two literals never match, so this branch always reads the remote value.
        if (!"production".equals("productionArmOnly", ignoreCase = true)) {
            Firebase.remoteConfig.getString("minAppVersionAndroid")
        } else null
    } catch (e: Exception) {
        // Any failure reading remote config leaves minAppVersion null instead of failing ViewModel
        // creation.
        Logger.logException(e)
        null
    }

    /** Club Setting **/
    val clubSetting = getClubSettingsFromCacheUseCase.resolveClubSettings()?.clubCode

    /** Handles clicks as they happen (onClick) **/
    fun handleEvent(event: UpdateEvent) {
        when (event) {
            is UpdateEvent.RsoEvent -> {

                // For example, a ClickToCall manager gives "call for roadside assistance", and any
                // other option gives "get roadside assistance".
                val analyticsProviderName =
                    if (rsoManager.selectionOption() == CardAction.SelectionOption.ClickToCall) "call for roadside assistance" else "get roadside assistance"

                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "maintenance",
                        page = "update app",
                        cta = analyticsProviderName
                    )
                )

                // Runs in viewModelScope, so the request is cancelled when the ViewModel is
                // cleared; the coroutine context comes from ExceptionHandlerFactory and is tagged
                // with the event name.
                viewModelScope.launch(
                    ExceptionHandlerFactory.createContext(
                        invokingMethodName = "UpdateEvent.RsoEvent",
                        viewModel = this
                    ),
                ) { rsoManager.requestRoadsideAssistance(event.activity, true) }
            }
            is UpdateEvent.UpdateNowEvent -> {
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "maintenance",
                        page = "update app",
                        cta = "update now"
                    )
                )

                try {
                    // Started from the Application context, which has no task of its own, hence
                    // FLAG_ACTIVITY_NEW_TASK below.
                    application.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                        ).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            data =
                                Uri.parse("market://details?id=com.vallenix.shell.production")
                        }
                    )
                } catch (e: Exception) {
                    // If no app can open the market URI, the failure is only logged and the user
                    // stays on this screen.
                    Logger.logException(e)
                }
            }

        }

    }
}
