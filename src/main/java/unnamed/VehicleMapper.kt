/*
 * Maps a VehicleDto field by field into a PolicyDetail, handing each coverage to the injected
 * CoverageMapper; a null coverages list stays null rather than becoming empty.
 */
package unnamed

import com.common.app.data.remote.dto.VehicleDto
import javax.inject.Inject

class VehicleMapper @Inject constructor(
    private val coverageMapper: CoverageMapper
) {
    fun map(dto: VehicleDto) = PolicyDetail(
        vehicleId = dto.vehicleId,
        year = dto.year,
        make = dto.make,
        model = dto.model,
        vin = dto.vin,
        annualMiles = dto.annualMiles,
        mileageBand = dto.mileageBand,
        garageZip = dto.garageZip,
        premium = dto.premium,
        coverages = dto.coverages?.map(coverageMapper::map),
        discounts = dto.discounts
    )
}
