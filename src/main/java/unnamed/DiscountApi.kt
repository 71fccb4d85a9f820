/*
 * Declares Retrofit calls for partner discounts: paged offers, categories, partner locations and
 * the home-screen featured offers, each a suspend function that returns a DTO. Each call passes
 * its inputs only as query parameters, and Retrofit leaves out of the URL any nullable parameter
 * passed as null.
 */
package unnamed

import com.common.app.data.remote.dto.discount.CaaHomeScreenDto
import com.common.app.data.remote.dto.discount.DiscountCategoriesDto
import com.common.app.data.remote.dto.discount.DiscountOfferListDto
import com.common.app.data.remote.dto.discount.DiscountOfferLocationListDto
import retrofit2.http.GET
import retrofit2.http.Query

interface DiscountApi {

    /**
     * The location, radius, category, keyword, redemption type, sort, partner and offer filters
     * are dropped from the URL when null. Count, show_locations and page_number are always sent,
     * and show_cat is sent as 0 unless the caller sets it.
     */
    @GET("partnerOffers")
    suspend fun getOffers(
        @Query("club_code_mlp") clubCode: String,
        @Query("latitude")   latitude: Double?,
        @Query("longitude")  longitude: Double?,
        @Query("radius")     radiusInKm: Float?,
        @Query("cat_code")   categoryId: String?,
        @Query("offer_search") keyword: String?,
        @Query("redemption_type") redemptionType: String?,
        @Query("count")      maxCount: Int,
        @Query("show_locations") showLocations: Int,
        @Query("sort")       sortBy: String?,
        @Query("partner_id") partnerId: Int?,
        @Query("show_cat")   showCategory: Int = 0,
        @Query("page_number") page: Int ,
        @Query("offer_id") offerId : Int?
    ): DiscountOfferListDto


    /**
     * category_level is sent as 1 by default, and passing null removes it from the query.
     */
    @GET("category")
    suspend fun getCategories(
        @Query("club_code_mlp") clubCode: String,
        @Query("category_level") categoryLevel: Int? = 1,
    ): DiscountCategoriesDto

    @GET("partnerLocations")
    suspend fun fetchPartnerLocations(
        @Query("latitude")   latitude: Double?,
        @Query("longitude")  longitude: Double?,
        @Query("radius")     radiusInKm: Float?,
        @Query("partner_id") partnerId: Int?,
        @Query("count")      maxCount: Int,
    ): DiscountOfferLocationListDto

    /** The club's featured offers for the home screen. */
    @GET("homeScreen")
    suspend fun getHomeScreen(@Query("club_code_mlp") clubCode: String): CaaHomeScreenDto
}
