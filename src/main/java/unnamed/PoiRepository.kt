/*
 * Looks up points of interest near a coordinate and returns them as map items. Each call gets a
 * fresh access token, sends a radius request tagged with the current user's id, and passes the
 * response through two mapper stages.
 */
package unnamed

import com.common.app.data.remote.dto.PoiLatLongRequestDto
import com.common.app.data.remote.dto.PoiRequestConfigDto
import com.common.app.data.remote.dto.PoiRequestMetaDto
import com.common.app.data.remote.dto.WithinRadiusDto
import com.google.android.gms.maps.model.LatLng
import javax.inject.Inject

class PoiRepository @Inject constructor(
    private val travelDataService: TravelApi,
    private val accountManagerHelper: AccountManagerHelper,
    private val poiMapper: PoiMapper,
    private val getNationalAccessTokenUseCase: TravelAccessTokenProvider,
) {

    suspend fun fetchPoisNearby(
        latitude: Double,
        longitude: Double,
        radius: Double = 150.0,
    ) = run {
        val travelToken = getNationalAccessTokenUseCase.getAccessToken()

        // Null when currentUser() returns null; the request still goes out with that null club.
        val userId = accountManagerHelper.currentUser()?.id

        val poiDocumentRequestDto = PoiLatLongRequestDto(
            PoiRequestMetaDto(club = userId),
            mapOf("office" to PoiRequestConfigDto(100)),
            WithinRadiusDto(radius, latitude, longitude),
        )

        val poiSearchResponse = travelDataService.searchPois(
            poiDocumentRequestDto,
            token = "Bearer $travelToken",
        )

        val userLatLng = LatLng(latitude, longitude)
        poiSearchResponse
            .run { poiMapper.toDomainItems(this, userLatLng) }
            .run { poiMapper.toMapItems(this) }
    }
}
