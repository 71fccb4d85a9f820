/*
 * Handles the screen for a club that is not supported. Each event records analytics where needed
 * and then calls the callback carried by the event. The zip code kept in savedStateHandle under
 * "ARG_ZIP_CODE" is attached to click tracking when present.
 */
package com.jalrazo.calif.account.ui.zipcode

import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import unnamed.AnalyticsHelper
import unnamed.BaseViewModel
import unnamed.ClickEvent
import unnamed.PageTrackingKey
import unnamed.ScreenInfo

@HiltViewModel
class NationalAppViewModel @Inject constructor(
    private val analyticsHelper: AnalyticsHelper,
    private val savedStateHandle: SavedStateHandle,
) : BaseViewModel(
    screenInfo = ScreenInfo(
        channel = "login",
        page = "unsupported club"
    )
) {
    companion object

    /**
     * Returns null when no zip code was saved, and trackCta relies on that null to leave out
     * custom data.
     */
    fun getZipCodeArg(): String? {
        return savedStateHandle["ARG_ZIP_CODE"]
    }

    fun onEvent(
        event: NationalAppEvent,
    ) {
        // BackEvent only calls its callback with no tracking; the other clicks go through trackCta
        // before their callback runs.
        when (event) {
            is NationalAppEvent.ShownEvent -> {
                analyticsHelper.trackViewEventObject(
                    PageTrackingKey(
                        channel = "login",
                        page = "unsupported club"
                    )
                )
            }
            is NationalAppEvent.BackEvent -> event.onBack()
            is NationalAppEvent.EditZipCodeEvent -> {
                trackCta("edit zip code")
                event.onEdit()
            }
            is NationalAppEvent.DownloadAppEvent -> {
                trackCta("download app")
                event.onDownload()
            }
            is NationalAppEvent.RoadsideAssistanceEvent -> {
                trackCta("call roadside assistance")
                event.onCall()
            }
        }
    }

    fun setZipCodeArg(zipCode: String?) {
        savedStateHandle["ARG_ZIP_CODE"] = zipCode
    }

    /**
     * customData is null when no zip code is saved; otherwise it is a one-entry map from "zipcode"
     * to the saved value.
     */
    fun trackCta(ctaTag: String) {
        analyticsHelper.trackEventObject(ClickEvent(
            channel = "login",
            cta = ctaTag,
            page = "unsupported club",
            customData = getZipCodeArg()?.let {
                hashMapOf("zipcode" to it)
            }
        ))
    }
}
