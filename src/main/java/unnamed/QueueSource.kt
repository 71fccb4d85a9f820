/*
 * A Retrofit service that posts a registration body to a URL given on each call and returns the
 * decoded response.
 */
package unnamed

import com.jalrazo.calif.account.data.remote.dto.RegistrationBodyDto
import com.jalrazo.calif.account.data.remote.dto.RegistrationResponseDto
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The account-creation service (CreateAccountUseCase's awsCreateAccountService).
 */
interface QueueSource {
    /**
     * POST has no path of its own, so the full address comes from the url argument.
     */
    @POST
    suspend fun register(
        @Url url: String,
        @Body body: RegistrationBodyDto,
    ): RegistrationResponseDto
}
