package unnamed

import com.common.app.data.remote.dto.RefreshTokenRequestDto
import javax.inject.Inject

/**
 * Trades the member's refresh token for new tokens at the club's "RefreshTokenURL" endpoint. A
 * used or unknown refresh token makes the call throw an HttpException with code 401.
 */
class GetRefreshTokenUseCase @Inject constructor(
    private val refreshTokenApi: RefreshTokenApi,
    private val getEndpointUseCase: GetEndpointUseCase
) {

    suspend operator fun invoke(user: User, requestBioTokens: Boolean): TokenResponse {
        val url = getEndpointUseCase.getEndpoint("RefreshTokenURL")?.endPointUrl
            ?: throw IllegalStateException("no RefreshTokenURL endpoint in the club settings")
        val response = refreshTokenApi.refreshToken(
            url,
            RefreshTokenRequestDto(
                refreshToken = user.refreshToken,
                moduleId = if (requestBioTokens) "bio" else "mobile",
                clubCode = user.clubCode
            )
        )
        return TokenResponse(
            idToken = response.idToken,
            accessToken = response.accessToken,
            refreshToken = response.refreshToken,
            expiresIn = response.expiresIn,
            bioId = response.moduleId
        )
    }

    suspend fun execute(user: User, requestBioTokens: Boolean): TokenResponse = invoke(user, requestBioTokens)
}
