/*
 * Looks up the GenerateAntiForgeryToken endpoint, fetches a token from its URL and returns the
 * token value, throwing when either the URL or the token is missing.
 */
package unnamed

import javax.inject.Inject

class AntiForgeryTokenProvider @Inject constructor(
    private val webApplication: WebApplication,
    private val getEndpointUseCase: GetEndpointUseCase,
) {

    suspend fun getAntiForgeryToken(): String {
        val baseUrl = getEndpointUseCase.getEndpoint("GenerateAntiForgeryToken", true)?.endPointUrl

        // A null and an empty URL both fail here, before fetchAntiForgeryToken is called.
        if (baseUrl.isNullOrEmpty()) {
            throw Exception("Missing web base url for redirect markup")
        }

        val antiForgeryTokenDto = webApplication.fetchAntiForgeryToken(baseUrl)
        return antiForgeryTokenDto.tokenValue ?: throw NullPointerException("Missing anti forgery token")
    }
}
