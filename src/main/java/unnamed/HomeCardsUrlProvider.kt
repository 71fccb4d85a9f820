/*
 * Builds the home cards URL from the configured HomeCards endpoint, adding the signed-in user's
 * club code and customer id as query parameters. If that cannot be done, it falls back to a
 * generic API path.
 */
package unnamed

import javax.inject.Inject

class HomeCardsUrlProvider @Inject constructor(
    private val accountManagerHelper: AccountManagerHelper,
    private val getEndpointUseCase: GetEndpointUseCase,
    private val getApiUrlUseCase: ApiUrlProvider
) {

    fun buildHomeCardsUrl(): String {
        val homeAem = getEndpointUseCase.getEndpoint("HomeCards", true)
        val aemEndpoint = homeAem?.endPointUrl?.let { endpointurl ->
            accountManagerHelper.getUser()?.let { user ->
                StringUtils.appendQueryParameters(
                    endpointurl,
                    mapOf(
                        "clubCode" to user.clubCode,
                        "customerId" to user.customerId
                    )
                )
            }
        }
        // The fallback is used when the endpoint, its URL or the current user is null, so a
        // signed-out user gets the v2/homecards URL.
        val endpoint = aemEndpoint ?: getApiUrlUseCase.buildUrl("v2/homecards")
        return endpoint
    }
}
