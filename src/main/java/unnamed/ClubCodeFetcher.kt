/*
 * Fetches club codes for a ZIP code from the service and converts the response with the mapper.
 */
package unnamed

import javax.inject.Inject

class ClubCodeFetcher @Inject constructor(
    private val clubCodeService: ZipRouterService,
    private val clubCodeMapper: ClubCodeMapper
) {

    suspend fun fetchClubCode(zip: String) =
        clubCodeMapper.map(clubCodeService.getClubCodesByZip(zip))
}
