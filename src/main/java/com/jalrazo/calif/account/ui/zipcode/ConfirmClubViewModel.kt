/*
 * Drives the club selection step that follows zip code entry. searchClubs fetches the clubs for a
 * zip code into clubs. The user's pick is held in fieldStates under "club_code" and is validated
 * through validationEngine with clubCodeStates. LookupClubSettingsEvent turns that pick into club
 * settings and then hands off through the event's callbacks. The zip code lives in
 * savedStateHandle under "ARG_ZIP_CODE" and is read back from there at each step. A search must
 * emit results before a lookup, because the lookup finds the picked club in clubSearchResults.
 */
package com.jalrazo.calif.account.ui.zipcode

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import java.util.HashMap
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AnalyticsHelper
import unnamed.BiometricSharedPreferencesManager
import unnamed.ClickEvent
import unnamed.Club
import unnamed.ClubCodeFetcher
import unnamed.ClubCodeValidator
import unnamed.ErrorDialogConfig
import unnamed.ExceptionHandlerFactory
import unnamed.FieldState
import unnamed.ClubSettingsResolver as GetClubSettingsFromCacheUseCase
import unnamed.GetClubSettingsUseCase
import unnamed.GetFeatureFlagUseCase
import unnamed.PageTrackingKey
import unnamed.PaymentMethodField
import unnamed.R
import unnamed.ResetDebugClubSettingsUseCase
import unnamed.ScreenInfo
import unnamed.ValidationEngine

@HiltViewModel
class ConfirmClubViewModel @Inject constructor(
    private val analyticsHelper: AnalyticsHelper,
    biometricSharedPreferencesManager: BiometricSharedPreferencesManager,
    private val application: Application,
    private val getClubSettingsUseCase: GetClubSettingsUseCase,
    private val getClubSettingsFromCacheUseCase: GetClubSettingsFromCacheUseCase,
    private val getClubCodeUseCase: ClubCodeFetcher,
    private val validationEngine: ValidationEngine,
    private val savedStateHandle: SavedStateHandle,
    private val resetDebugClubSettingsUseCase: ResetDebugClubSettingsUseCase,
    private val getFeatureFlagUseCase: GetFeatureFlagUseCase,
) : ZipCodeBaseViewModel(
    analyticsHelper,
    biometricSharedPreferencesManager,
    getClubSettingsFromCacheUseCase,
    ScreenInfo("login", "select club")
) {
    companion object

    /**
     * Holds the latest search results; only searchClubs writes it, and only when more than one
     * club came back.
     */
    val clubs: MutableStateFlow<List<Club>> =
        MutableStateFlow(emptyList())

    /**
     *  Search Club Code
     */
    val clubSearchResults: StateFlow<List<Club>> = clubs.asStateFlow()

    /**
     * Seeded with the single "club_code" entry, which the lookup reads with !!; updates in this
     * class replace the whole map through validationEngine.updateField rather than changing it in
     * place.
     */
    val fieldStates: MutableStateFlow<HashMap<String, PaymentMethodField>> =
        MutableStateFlow(
            hashMapOf(
                "club_code" to PaymentMethodField(value = "", isEnabled = true),
            )
        )
    val fieldStatesFlow: StateFlow<HashMap<String, PaymentMethodField>>
        get() = fieldStates.asStateFlow()

    /**
     * Starts from the "Login 3.0" flag at construction and is refreshed on each ViewStartEvent;
     * searchClubs reads it to decide whether to preselect a club.
     */
    private val loginFlagEvents = MutableStateFlow(getFeatureFlagUseCase.isFeatureEnabled("Login 3.0"))
    private val clubCodeStates = hashMapOf(
        "club_code" to FieldState(ClubCodeValidator())
    )

    fun getClubCodeStates(): HashMap<String, FieldState> {
        return clubCodeStates
    }

    fun getZipCodeArg(): String {
        // Returns an empty string when no zip code was saved.
        return savedStateHandle.get<String>("ARG_ZIP_CODE") ?: ""
    }

    fun getLoginFlagFlow(): StateFlow<Boolean> {
        return loginFlagEvents.asStateFlow()
    }

    fun onEvent(event: ConfirmClubEvent) {
        when (event) {
            is ConfirmClubEvent.ViewStartEvent -> {
                viewModelScope.launch {
                    // Re-reads the flag each time the view starts, so a change since construction
                    // reaches collectors of getLoginFlagFlow.
                    loginFlagEvents.emit(getFeatureFlagUseCase.isFeatureEnabled("Login 3.0"))
                }
                analyticsHelper.trackViewEventObject(
                    PageTrackingKey(
                        channel = "login",
                        page = "select club"
                    )
                )
            }

            is ConfirmClubEvent.BackEvent -> {
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "login",
                        page = "select club",
                        cta = "edit zip code"
                    )
                )
                event.onBack.invoke()
            }

            is ConfirmClubEvent.InputFieldUpdateEvent -> {
                viewModelScope.launch {
                    // Passes the current map and the validators in clubCodeStates so the engine
                    // can build the next map from them; emitting it publishes the change.
                    fieldStates.emit(
                        validationEngine.updateField(
                            event.inputFieldName,
                            event.value,
                            fieldStatesFlow.value,
                            clubCodeStates
                        )
                    )
                }
            }

            is ConfirmClubEvent.LookupClubSettingsEvent -> {
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "login",
                        page = "select club",
                        cta = "select club"
                    )
                )
                // Failures that escape the catch below go to the handler built here, whose retry
                // action re-sends this same event and repeats the whole lookup.
                viewModelScope.launch(
                    ExceptionHandlerFactory.create(
                        "ConfirmClubEvent.LookupClubSettingsEvent",
                        this,
                        ErrorDialogConfig(
                            message = application.getString(R.string.club_lookup_error),
                            onRetry = { onEvent(event) }
                        )
                    )
                ) {
                    try {
                        val selectedClubCode = fieldStatesFlow.value["club_code"]!!.value as String

                        // first throws when no search result has the selected code, and that
                        // exception lands in the catch below like any other failure.
                        val selectedClub = clubSearchResults.value.first {
                            it.clubCode == selectedClubCode
                        }
                        // Read before the reset and the new fetch, so oldClubCode comes from the
                        // settings in place before this selection; it is null when the resolver
                        // returns nothing.
                        val oldSettings = getClubSettingsFromCacheUseCase.resolveClubSettings()
                        val oldClubCode = oldSettings?.clubCode

                        resetDebugClubSettingsUseCase.reset()
                        getClubSettingsUseCase(
                            clubCode = selectedClub.clubCode,
                        )
                        // Reached only after settings for the new club were fetched without
                        // throwing; the zip code is re-read from saved state for both calls.
                        updateZipCode(oldClubCode, getZipCodeArg())
                        event.onAutoClubApp(getZipCodeArg(), selectedClub)
                    } catch (e: Exception) {
                        // Errors accepted by isSatelliteOrNotFoundError send the user to the
                        // national app flow with the zip code; all others are rethrown to the
                        // coroutine's handler.
                        if (isSatelliteOrNotFoundError(e)) {
                            event.onNationalAppDownload(getZipCodeArg())
                        } else {
                            throw e
                        }
                    }

                }
            }

        }
    }

    fun searchClubs(zipCode: String, onBack: () -> Unit) {
        viewModelScope.launch {
            tryAction(true) {
                val clubResults = getClubCodeUseCase.fetchClubCode(zipCode)
                // Zero or one result leaves clubs unchanged and calls onBack instead, so clubs is
                // only ever replaced by a list of two or more.
                if (clubResults.size > 1) {
                    if (!getLoginFlagFlow().value) {
                        // Preselect the first club unless the current selection is one of the results
                        val hasMatchingSelection = clubResults.any {
                            it.clubCode == (fieldStatesFlow.value["club_code"]?.value as String?)
                        }
                        // For results A and B with club_code empty, no match is found and
                        // club_code becomes A; if club_code already held B, it stays B.
                        if (!hasMatchingSelection) {
                            fieldStates.emit(
                                validationEngine.updateField(
                                    "club_code",
                                    clubResults.first().clubCode,
                                    fieldStatesFlow.value,
                                    clubCodeStates
                                )
                            )
                        }
                    }

                    clubs.emit(clubResults)
                } else {
                    onBack.invoke()
                }
            }
        }
    }

    fun updateZipCodeAndSearch(value: String, onBack: () -> Unit) {
        // Saved first so that getZipCodeArg returns the new value during this search and any later
        // lookup.
        savedStateHandle["ARG_ZIP_CODE"] = value
        searchClubs(value, onBack)
    }
}
