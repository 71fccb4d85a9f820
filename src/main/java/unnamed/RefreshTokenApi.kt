package unnamed

import com.common.app.data.remote.dto.RefreshTokenRequestDto
import com.common.app.data.remote.dto.RefreshTokenResponseDto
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
}
