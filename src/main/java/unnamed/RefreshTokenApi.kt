package unnamed

import com.common.app.data.remote.dto.RefreshTokenRequestDto
import com.common.app.data.remote.dto.RefreshTokenResponseDto
import com.common.app.data.remote.dto.RevokeRefreshTokenRequestDto
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface RefreshTokenApi {

    /**
     * Posts the refresh token to the given url. The url is inserted as an already encoded path,
     * so it may contain slashes.
     */
    @POST("{url}")
    @Headers("Content-Type: application/json")
    suspend fun refreshToken(
        @Path(
            value = "url",
            encoded = true
        ) url: String,
        @Body refreshTokenRequestDto: RefreshTokenRequestDto
    ) : RefreshTokenResponseDto

    /** Posts the refresh token to revoke to the given url. */
    @POST("{url}")
    @Headers("Content-Type: application/json")
    suspend fun revokeRefreshToken(
        @Path(value = "url", encoded = true) url: String,
        @Body revokeRefreshTokenRequestDto: RevokeRefreshTokenRequestDto
    ): ResponseBody
}
