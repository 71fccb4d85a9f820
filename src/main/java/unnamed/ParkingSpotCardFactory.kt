/*
 * Builds a ParkingSpotCard from two text settings and an endpoint lookup.
 */
package unnamed

import javax.inject.Inject

class ParkingSpotCardFactory @Inject constructor(
    private val getGenericValueUseCase: DebugClubSettings,
    private val getEndpointUseCase: GetEndpointUseCase,
) {

    /**
     * Missing text settings become empty strings, but a null endpoint makes !! throw a
     * NullPointerException.
     */
    fun buildCard(): ParkingSpotCard =
        ParkingSpotCard(
            description = getGenericValueUseCase.getString("parkingSpotCardDescription", null) ?: "",
            ctaLabel = getGenericValueUseCase.getString("parkingSpotCardCTALabel", null) ?: "",
            endpoint = getEndpointUseCase.getEndpoint("ParkingSpotCardURL", true)!!,
        )
}
