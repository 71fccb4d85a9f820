/*
 * Declares a Retrofit endpoint that posts a JSON token request to a path supplied by the caller
 * and suspends until the body is converted into a token response; encoded = true inserts that path
 * without escaping.
 */
package unnamed

import com.common.app.data.remote.dto.ActiveAndFitTokenRequestDto
import com.common.app.data.remote.dto.ActiveAndFitTokenResponseDto
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface ActiveAndFitTokenApi {
    @POST("{activeAndFitTokenUrl}")
    @Headers("Content-Type: application/json")
    suspend fun fetchActiveAndFitToken(
        @Path(value = "activeAndFitTokenUrl", encoded = true) url: String,
        @Body request: ActiveAndFitTokenRequestDto
    ): ActiveAndFitTokenResponseDto
}
