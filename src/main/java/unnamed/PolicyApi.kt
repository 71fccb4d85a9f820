/*
 * Retrofit call that fetches an auto policy by its number.
 */
package unnamed

import com.common.app.data.remote.dto.policy.AutoPolicyDto

import retrofit2.http.GET
import retrofit2.http.Path

interface PolicyApi {
  /**
   * encoded = true keeps slashes in url as real path separators.
   */
  @GET("{url}/{policyNumber}")
  suspend fun getAutoPolicy(
    @Path(value = "url", encoded = true) url: String,
    @Path("policyNumber") autoPolicyNumber: String
  ): AutoPolicyDto
}
