/*
 * Fetches the current calls for the cached club: it looks up two endpoint URLs and the club code,
 * refreshes the token, then queries the active-calls endpoint if one is set and otherwise the
 * call-status endpoint, mapping the reply to call data.
 */
package unnamed

import javax.inject.Inject

class ActiveCallsFetcher @Inject constructor(
    val ersService: ErsApi,
    val getClubSettingsFromCacheUseCase: ClubSettingsResolver,
    val callMapper: CallStatusMapper,
    val refreshTokenOrLogOutUseCase: OktaRefreshTokenManager,
    val getEndpointUseCase: GetEndpointUseCase
) {

    suspend fun fetchActiveCalls(): List<CallData> {
        val (localActiveCallUrl, callStatusUrl) = getEndpointUseCase("RSOGetActiveCallsURL", true)?.endPointUrl to
                getEndpointUseCase("RSOGetCallStatusURL", true)?.endPointUrl
        val clubSettings =
            getClubSettingsFromCacheUseCase.resolveClubSettings()

        val vendorCode = clubSettings?.clubCode ?: ""

        // Refreshes the token unconditionally, not only when it is near expiry, before either
        // request is made.
        refreshTokenOrLogOutUseCase.refreshToken(onlyIfExpiring = false)
        var activeCallStatusList: List<CallData>? = null
        // The call-status endpoint is used only when no active-calls URL is set.
        if (localActiveCallUrl.isNullOrEmpty()) {
            if (!callStatusUrl.isNullOrEmpty()) {
                activeCallStatusList = ersService.getCallStatus(url = callStatusUrl, vendorCode).let { callStatusResponse ->
                    callMapper.mapCallStatus(callStatusResponse)
                }
            }
        } else {
            activeCallStatusList = ersService.getActiveCalls(url = localActiveCallUrl, vendorCode).let { activeCallsResponse ->
                callMapper.mapActiveCalls(activeCallsResponse)
            }
        }
        // Reached when both URLs are null or empty, or when a mapper yields null.
        if (activeCallStatusList == null) throw Exception("ClubSettings or RSOGetCallStatusURL was null")
        return activeCallStatusList
    }
}
