/*
 * Declares a Retrofit call that POSTs a password-reset body to a URL given on each call and
 * returns the decoded response.
 */
package unnamed

import com.jalrazo.calif.account.data.remote.dto.ResetPasswordRequestDto
import com.jalrazo.calif.account.data.remote.dto.ResetPasswordResponseDto
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface ResetPasswordApi {
    @POST
    suspend fun resetPassword(
        @Url getResetPasswordEndpoint: String,
        @Body body: ResetPasswordRequestDto,
    ): ResetPasswordResponseDto
}
