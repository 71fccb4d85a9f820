/*
 * Looks up the revoke endpoint's URL and posts the refresh token to it, together with the injected
 * Android id and the club code.
 */
package unnamed

import com.common.app.data.remote.dto.RevokeRefreshTokenRequestDto
import javax.inject.Inject
import javax.inject.Named

/** Tells the server that the member's refresh token is no longer to be honoured. */
class RevokeRefreshTokenUseCase @Inject constructor(
    private val refreshTokenApi: RefreshTokenApi,
    private val getEndpointUseCase: GetEndpointUseCase,
    @Named("androidId") private val androidId: String
) {
    suspend fun revoke(refreshToken: String, clubCode: String) {
        // A missing endpoint and a null URL both log a warning and return without any call.
        val url = getEndpointUseCase.getEndpoint("RevokeRefreshTokenURL")?.endPointUrl ?: run {
            Logger.warn("no RevokeRefreshTokenURL endpoint; refresh token not revoked")
            return
        }
        // Nothing is read from the result, which is closed at once.
        refreshTokenApi.revokeRefreshToken(url, RevokeRefreshTokenRequestDto(refreshToken, androidId, clubCode)).close()
    }
}
