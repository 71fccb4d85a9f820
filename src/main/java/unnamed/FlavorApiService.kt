package unnamed

import com.common.app.data.remote.dto.navigation.ClubSettingsDto
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Calls on the flavour's own API host: the club settings of a club.
 */
interface FlavorApiService {
    @GET("v1/club-settings/{clubCode}")
    suspend fun getClubSettings(@Path("clubCode") clubCode: String): ClubSettingsDto
}
