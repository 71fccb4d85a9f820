/*
 * Retrofit service fetching promo and discount data for a product type and membership level.
 */
package unnamed

import com.common.app.data.remote.dto.PromoAndDiscountsDto
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface PromoApi {
    @Headers("Content-Type: application/json")
    @GET("{url}")
    suspend fun getPromoAndDiscounts(
        @Path("url", encoded = true) url: String,
        @Query("productType") productType: String,
        @Query("currentMembershipLevel") currentMembershipLevel: String
    ): PromoAndDiscountsDto
}
