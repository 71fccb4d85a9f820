/*
 * Builds the membership details URL from a configured endpoint plus the signed-in user's
 * identifiers. It falls back to a fixed API path when either the endpoint or the user is missing.
 */
package unnamed

import javax.inject.Inject

class MembershipUrlProvider @Inject constructor(
    private val accountManagerHelper: AccountManagerHelper,
    private val getEndpointUseCase: GetEndpointUseCase,
    private val getApiUrlUseCase: GetApiUrlUseCase
) {
    fun buildMembershipUrl(): String {
        // With endpoint URL E and member number 42, the result is E/42 with clubCode and
        // customerId added as query parameters.
        getEndpointUseCase.getEndpoint("MembershipDetailsURL", true)?.let { endpoint ->
            accountManagerHelper.getUser()?.let { user ->
                return StringUtils.appendQueryParameters(
                    baseUrl = "${endpoint.endPointUrl}/${user.memberNumber}",
                    parameters = mapOf(
                        "clubCode" to user.clubCode,
                        "customerId" to user.customerId
                    )
                )
            }
        }
        return getApiUrlUseCase.buildUrl("v1/membership")
    }
}
