/*
 * Declares a Retrofit login call that posts the request body to a caller-given path, inserted
 * unescaped because encoded is true.
 */
package unnamed

import com.jalrazo.calif.account.data.remote.dto.LoginRequestDto
import com.common.app.data.remote.dto.UserDto
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface LoginApi {
    @POST("{loginEndpoint}")
    suspend fun login(
        @Path("loginEndpoint", encoded = true) loginEndpoint: String,
        @Body body: LoginRequestDto
    ): UserDto
}
