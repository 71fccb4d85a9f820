/*
 * Drives a zip-code entry screen that validates one input field and resolves the entered zip code
 * to a club. Field values live in a MutableStateFlow holding a map keyed by ZIP_CODE_ID, seeded
 * from SavedStateHandle. Each input, focus-loss or submit event runs through ValidationEngine, and
 * the returned map is emitted back into that flow. A valid submit calls lookupZipCode. One
 * matching club goes through selectClub, which loads that club's settings and reports the zip
 * change. Several matches go to onMultipleClubs. Screen callbacks travel inside each event instead
 * of being stored on the view model.
 */
package com.jalrazo.calif.account.ui.zipcode

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.common.app.domain.model.ClubSettings
import com.common.app.domain.model.error.CustomException
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException
import unnamed.AnalyticsEvent
import unnamed.AnalyticsHelper
import unnamed.AnalyticsParams2 as AnalyticsParams
import unnamed.AppDefaultSharedPreferencesManager
import unnamed.BiometricSharedPreferencesManager
import unnamed.Club
import unnamed.ClubCodeFetcher
import unnamed.ErrorDialogData
import unnamed.ExceptionHandlerFactory as ErrorHandlerFactory
import unnamed.FieldState
import unnamed.ClubSettingsResolver as GetClubSettingsFromCacheUseCase
import unnamed.GetClubSettingsUseCase
import unnamed.GetFeatureFlagUseCase
import unnamed.LengthValidator
import unnamed.PageTrackingKey
import unnamed.RequiredValidator
import unnamed.ResetDebugClubSettingsUseCase
import unnamed.RsoManager
import unnamed.ScreenInfo
import unnamed.StringRes2
import unnamed.StringResources4
import unnamed.TextFieldState
import unnamed.ValidationEngine
import unnamed.ZipCodeMask
import unnamed.areAllFieldsValid

/**
 * Hands the base class a ScreenInfo for channel "login", page "zipcode", the same pair used for
 * view and error tracking below.
 */
@HiltViewModel
class ClubCodeViewModel @Inject constructor(
    biometricSharedPreferencesManager: BiometricSharedPreferencesManager,
    private val appDefaultSharedPreferencesManager: AppDefaultSharedPreferencesManager,
    private val getClubSettingsUseCase: GetClubSettingsUseCase,
    private val getClubCodeUseCase: ClubCodeFetcher,
    private val getClubSettingsFromCacheUseCase: GetClubSettingsFromCacheUseCase,
    private val analyticsHelper: AnalyticsHelper,
    savedStateHandle: SavedStateHandle,
    private val application: Application,
    private val validationEngine: ValidationEngine,
    private val rsoManager: RsoManager,
    private val resetDebugClubSettingsUseCase: ResetDebugClubSettingsUseCase,
    private val getFeatureFlagUseCase: GetFeatureFlagUseCase,
) : ZipCodeBaseViewModel(
    analyticsHelper, biometricSharedPreferencesManager, getClubSettingsFromCacheUseCase, ScreenInfo(
        channel = "login",
        page = "zipcode"
    )
) {
    /**
     * Holds a one-entry map. The starting value comes from the SAVED_ZIP_CODE saved-state key, or
     * is empty when nothing was saved. The map is mutable, so code can change an entry's state in
     * place as well as emit a new map.
     */
    val zipCodeState = MutableStateFlow(
        hashMapOf(
            ZIP_CODE_ID to TextFieldState(
                value = savedStateHandle.get<String>(SAVED_ZIP_CODE) ?: "",
                isEnabled = true
            )
        )
    )

    /**
     * Uses the same key as zipCodeState so the engine can pair the field with its mask, required
     * check and length check. The two messages are resolved once, when the view model is built.
     */
    val zipCodeValidators =
        hashMapOf(
            ZIP_CODE_ID to FieldState(
                ZipCodeMask(),
                RequiredValidator(application.getString(StringRes2.zip_code_required)),
                LengthValidator(application.getString(StringResources4.zip_code_invalid))
            )
        )

    val zipCodeFlow: StateFlow<HashMap<String, TextFieldState>>
        get() = zipCodeState.asStateFlow()

    /**
     * Reads the flag once at construction. ViewStartEvent reads it again, so a flag that changes
     * later is picked up when the screen next starts.
     */
    private val login3FeatureState = MutableStateFlow<Boolean>(getFeatureFlagUseCase.isFeatureEnabled("Login 3.0"))
    val login3Feature: StateFlow<Boolean>
        get() = login3FeatureState.asStateFlow()

    /**
     * Throws if the current map has no ZIP_CODE_ID entry, and the value is cast to String. Every
     * lookup and selection step reads the zip code through this getter, so they all see the latest
     * emitted state.
     */
    val zipCode: String
        get() = zipCodeFlow.value[ZIP_CODE_ID]!!.value as String

    /**
     * BackEvent runs its callback at once. Every other branch launches in viewModelScope, so state
     * changes land after onEvent returns.
     */
    fun onEvent(event: ZipCodeEvent) {
        when (event) {
            is ZipCodeEvent.ViewStartEvent -> {
                analyticsHelper.trackViewEventObject(PageTrackingKey(channel = "login", page = "zipcode"))

                viewModelScope.launch {
                    login3FeatureState.emit(getFeatureFlagUseCase.isFeatureEnabled("Login 3.0"))
                }
            }

            is ZipCodeEvent.LookupClubCodeEvent -> {
                viewModelScope.launch {
                    val zipCodeFlowStateValue = zipCodeFlow.value
                    // Marks the existing field state as touched in place before the whole map goes
                    // to submitFields.
                    zipCodeFlowStateValue[ZIP_CODE_ID]?.markTouched(true)
                    val updatedFieldState = validationEngine.submitFields(
                        zipCodeFlowStateValue,
                        zipCodeValidators
                    )
                    zipCodeState.emit(updatedFieldState)

                    // Reads the flow again after the emit, so validity is judged on the engine's
                    // result, not on the map taken before submission.
                    if (areAllFieldsValid(zipCodeFlow.value)) {
                        lookupZipCode(event.onSingleClub, event.onMultipleClubs, event.onNationalAppDownload)
                    }
                }
            }
            is ZipCodeEvent.BackEvent -> {
                event.onBack()
            }
            is ZipCodeEvent.InputFieldFocusLostEvent -> {
                viewModelScope.launch {
                    val updatedFieldState = validationEngine.validateField(
                        event.inputFieldName,
                        zipCodeFlow.value,
                        zipCodeValidators
                    )
                    zipCodeState.emit(updatedFieldState)
                }
            }
            is ZipCodeEvent.InputFieldUpdateEvent -> {
                viewModelScope.launch {
                    val updatedFieldState = validationEngine.updateField(
                        event.inputFieldName,
                        event.value,
                        zipCodeFlow.value,
                        zipCodeValidators
                    )
                    zipCodeState.emit(updatedFieldState)
                }
            }
            is ZipCodeEvent.RsoEvent -> {
                viewModelScope.launch {
                    rsoManager.startRso(event.appCompatActivity)
                }
            }
        }
    }

    suspend fun selectClub(
        club: Club,
        onSingleClub: (String, Club) -> Unit,
        onNationalAppDownload: (String) -> Unit
    ) {
        // Stores the club name under a key built from the club code. For example, club code "123"
        // gives the key "CLUB_NAME_123".
        appDefaultSharedPreferencesManager.putValue(String.format("CLUB_NAME_%s", club.clubCode), club.clubName)

        // Read before the reset and settings fetch below, so the later comparison uses the club
        // that was cached when selection began.
        val oldClubSettings: ClubSettings? = getClubSettingsFromCacheUseCase.resolveClubSettings()
        val oldClubCode = oldClubSettings?.clubCode

        try {
            tryAction {
                resetDebugClubSettingsUseCase.reset()
                getClubSettingsUseCase(club.clubCode)

                analyticsHelper.updateClubInfo(club.clubCode, zipCode)

                // Calling equals on a null oldClubCode gives false against any real code. So the
                // very first selection also calls updateZipCode, with a null old code.
                if (!oldClubCode.equals(club.clubCode)) {
                    updateZipCode(
                        oldClubCode,
                        zipCode
                    )
                }

                onSingleClub(zipCode, club)
            }
        } catch (exception: Exception) {
            if (isSatelliteOrNotFoundError(exception)) {
                onNationalAppDownload(zipCode)
            } else {
                throw exception
            }
        }
    }

    fun lookupZipCode(
        onSingleClub: (String, Club) -> Unit,
        onMultipleClubs: (String) -> Unit,
        onNationalAppDownload: (String) -> Unit
    ) {
        // Any exception that escapes the block below goes to the context built by
        // ErrorHandlerFactory. That includes the empty-result CustomException and any non-404
        // HttpException.
        viewModelScope.launch(
            ErrorHandlerFactory.create(
                "lookupZipCode",
                this,
                ErrorDialogData(
                    message = application.getString(StringRes2.zip_code_lookup_error),
                    actionLabel = application.getString(StringRes2.retry),
                    // Retrying repeats the whole lookup with the same callbacks
                    onRetry = {
                        onEvent(
                            ZipCodeEvent.LookupClubCodeEvent(onSingleClub, onMultipleClubs, onNationalAppDownload)
                        )
                    }
                )
            )
        ) {
            try {
                tryAction {
                    analyticsHelper.setZipCode(zipCode = zipCode)

                    val clubs = getClubCodeUseCase.fetchClubCode(zip = zipCode)

                    // The single-club case is checked first. An empty list throws, and two or more
                    // clubs defer the choice to onMultipleClubs with the zip code.
                    when {
                        clubs.size == 1 -> {
                            val selectedClub = clubs.first()
                            selectClub(selectedClub, onSingleClub, onNationalAppDownload)
                        }
                        clubs.isEmpty() -> {
                            // This is not an HttpException, so the catch below skips it and it
                            // reaches the coroutine's error handler. The zip code is attached as
                            // an analytics parameter.
                            throw CustomException(
                                message = "no matching club(s) for zip",
                                customData = AnalyticsParams.newBuilder().putString("zipCode", zipCode).build()
                            )
                        }
                        else -> {
                            onMultipleClubs(zipCode)
                        }
                    }
                }
            } catch (exception: HttpException) {
                // A 404 is treated as an unknown zip code. It is tracked as an error event, and
                // the field is marked with the not-found message instead of showing the retry
                // dialog.
                if (exception.code() == 404) {
                    analyticsHelper.trackErrorEvent(AnalyticsEvent(
                        channel = "login",
                        page = "zipcode",
                        error = "invalid zipcode"))
                    val updatedFieldState = validationEngine.markErrors(
                        setOf(ZIP_CODE_ID),
                        application.getString(StringResources4.zip_code_not_found),
                        zipCodeFlow.value
                    )
                    zipCodeState.emit(updatedFieldState)
                } else {
                    // Handle an unexpected HTTP error
                    throw exception
                }
            }
        }
    }

    companion object {
        /**
         * This private key names the single field in both the state and validator maps.
         * SAVED_ZIP_CODE is public so other code can put a zip code into saved state before this
         * view model starts.
         */
        private const val ZIP_CODE_ID = "zip_code"
        const val SAVED_ZIP_CODE = "SAVED_ZIP_CODE"
    }
}
