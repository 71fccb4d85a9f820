/*
 * Retrofit interface with two suspending POST calls: a point-of-interest geolocation search and an
 * OAuth2 token request.
 */
package unnamed

import com.common.app.data.remote.dto.NationalAccessTokenDto
import com.common.app.data.remote.dto.PoiLatLongRequestDto
import com.common.app.data.remote.dto.PoiResponseDto
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface TravelApi {
    /**
     * Sends the DTO as the JSON body and the token string unchanged as the Authorization header
     * value.
     */
    @POST("travel/services/td/v1/geolocationsearch")
    suspend fun searchPois(
        @Body dto: PoiLatLongRequestDto,
        @Header("Authorization") token: String
    ): PoiResponseDto

    /**
     * Form-encoded client-credentials request; grantType defaults to "client_credentials" when the
     * caller omits it.
     */
    @FormUrlEncoded
    @POST("common/oauth2/token")
    suspend fun getAccessToken(
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("grant_type") grantType: String = "client_credentials",
        ): NationalAccessTokenDto
}
