package unnamed

import retrofit2.http.GET
import retrofit2.http.Path

interface AemContentApi {
    /**
     * encoded = true leaves the path unescaped, so slashes in the endpoint stay path separators.
     */
    @GET("{aemCardContentEndpoint}")
    suspend fun fetchAemCardContent(@Path("aemCardContentEndpoint", encoded = true) aemCardContentEndpoint: String): AemInfoDto

    @GET("{aemFaqContentEndpoint}")
    suspend fun fetchAemFaqContent(@Path("aemFaqContentEndpoint", encoded = true) aemFaqContentEndpoint: String): AemGroupsDto
}
