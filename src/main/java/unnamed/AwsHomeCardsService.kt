/*
 * Fetches the home screen's cards from a full URL given per call.
 */
package unnamed

import com.common.app.data.remote.dto.HomeCardsDto
import retrofit2.http.GET
import retrofit2.http.Url

interface AwsHomeCardsService {
    @GET
    suspend fun getHomeCards(@Url url: String): HomeCardsDto
}
