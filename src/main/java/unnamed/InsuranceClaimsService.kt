/*
 * Fetches the claims response from a full URL given on each call; @Url replaces the base URL.
 */
package unnamed

import com.common.app.data.remote.dto.InsuranceClaimsResponseDto
import retrofit2.http.GET
import retrofit2.http.Url

interface InsuranceClaimsService {
    @GET
    suspend fun fetchClaims(@Url url: String): InsuranceClaimsResponseDto
}
