/*
 * Retrofit API with one suspending POST whose path is the caller's url segment, sent without
 * percent-encoding, followed by the membership number.
 */
package unnamed

import com.jalrazo.calif.account.data.remote.dto.ForgotUsernameResponseDto
import retrofit2.http.POST
import retrofit2.http.Path

interface ForgotUsernameApi {
    @POST("{url}/{membershipNumber}")
    suspend fun fetchForgotUsername(
            @Path(value = "url", encoded = true) url: String,
            @Path(value = "membershipNumber") membershipNumber: String,
    ): ForgotUsernameResponseDto
}
