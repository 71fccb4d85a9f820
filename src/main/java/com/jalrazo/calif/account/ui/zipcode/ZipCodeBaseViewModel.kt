/*
 * Shared base for zip-code view models. After a zip code is entered, it reports the cached club
 * and the zip to analytics. When the club differs from the previous one, it wipes stored biometric
 * credentials and turns off biometric and stay-logged-in preferences. It also sorts lookup
 * failures.
 */
package com.jalrazo.calif.account.ui.zipcode

import com.common.app.domain.model.error.SatelliteAppException
import retrofit2.HttpException
import unnamed.AnalyticsTracker
import unnamed.BaseViewModel
import unnamed.BiometricPreferences
import unnamed.ClubSettingsResolver
import unnamed.TrackingKeyProvider

abstract class ZipCodeBaseViewModel(
    private val analyticsHelper: AnalyticsTracker,
    private val biometricSharedPreferencesManager: BiometricPreferences,
    private val getClubSettingsFromCacheUseCase: ClubSettingsResolver,
    pageViewEvent: TrackingKeyProvider,
) : BaseViewModel(pageViewEvent, analyticsHelper) {

    internal fun updateZipCode(
        previousClubCode: String?,
        zipCode: String,
    ) {
        // If the cache yields no settings or no club code, nothing is tracked and stored
        // credentials are kept.
        getClubSettingsFromCacheUseCase.resolveClubSettings()?.clubCode?.let { clubCode ->
            analyticsHelper.updateClubInfo(clubCode, zipCode)
            // A different club invalidates the stored biometric login
            if (!previousClubCode.equals(clubCode)) {
                // A null previousClubCode never equals the non-null clubCode, so a first selection
                // also clears credentials.
                with(biometricSharedPreferencesManager) {
                    clearStoredCredentials()
                    setBiometricEnabled(false)
                    putValue("KEY_STAY_LOGGED_IN", false)
                }
            }
        }
    }

    /**
     * Only satellite app errors or HTTP 404 responses give true; other HTTP codes and all other
     * exceptions give false.
     */
    internal fun isSatelliteOrNotFoundError(e: Exception): Boolean = when {
        e is SatelliteAppException -> {
            true
        }

        e is HttpException && e.code() == 404 -> {
            true
        }

        else -> {
            false
        }
    }
}
