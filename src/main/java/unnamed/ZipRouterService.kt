/*
 * Retrofit service that fetches the club codes for a zip code placed in the URL path.
 */
package unnamed

import com.common.app.data.remote.dto.ClubCodesDto
import retrofit2.http.GET
import retrofit2.http.Path

interface ZipRouterService {
    @GET("zip-router/{zipCode}")
    suspend fun getClubCodesByZip(@Path("zipCode") zipCode: String): ClubCodesDto
}
