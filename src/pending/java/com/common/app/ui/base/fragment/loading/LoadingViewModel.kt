/*
 * On each ViewResume, checks whether any cached club settings exist, expired ones included, and
 * whether the timed marker has expired. If either check fails, it reads the club code from the
 * cache and fetches fresh settings on viewModelScope.
 */
package com.common.app.ui.base.fragment.loading

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.launch
import unnamed.BaseViewModel
import unnamed.ClubSettingsLoader
import unnamed.ClubSettingsResolver
import unnamed.ClubSettingsTimedMarker
import unnamed.ExceptionHandlerFactory
import unnamed.ViewEvent

class LoadingViewModel @Inject constructor(
    private val getClubSettingsUseCase: ClubSettingsLoader,
    private val getClubSettingsFromCacheUseCase: ClubSettingsResolver,
    private val clubSettingsTimedMarker: ClubSettingsTimedMarker,
) : BaseViewModel(null) {

    fun onEvent(event: ViewEvent) {
        when (event) {
            is ViewEvent.ViewResume -> {
                // The cache counts as invalid only when nothing comes back even with expired
                // entries allowed.
                val invalidCache = getClubSettingsFromCacheUseCase.resolveClubSettings(expiredAllowed = true) == null
                if (invalidCache || clubSettingsTimedMarker.isExpired()) {
                    loadClubSettings()
                }
            }
        }
    }

    private fun loadClubSettings() {
        val clubSettings = getClubSettingsFromCacheUseCase.resolveClubSettings()
        val clubCode = clubSettings?.clubCode
        // A null or empty club code skips the fetch, so nothing loads until the cache holds one.
        if (!clubCode.isNullOrEmpty()) {
            viewModelScope.launch(ExceptionHandlerFactory.create("loadClubSettings")) {
                executeRequest(true) { getClubSettingsUseCase.fetchSettings(clubCode) }
            }
        }
    }
}
