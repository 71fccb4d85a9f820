/*
 * Builds the domain OtherPartyCoverage from its DTO. It copies type, name and loan number, and
 * maps the address through AddressMapper only when it is non-null.
 */
package unnamed

import com.common.app.data.remote.dto.policy.OtherPartyCoverageDto

import javax.inject.Inject

class OtherPartyCoverageMapper @Inject constructor(
    private val addressMapper: AddressMapper
) {
    fun toDomain(otherPartyCoverageDto: OtherPartyCoverageDto): OtherPartyCoverage {
        with(otherPartyCoverageDto) {
            return OtherPartyCoverage(
                type = type,
                name = name,
                loanNumber = loanNumber,
                address = address?.let { addressMapper.map(it) }
            )
        }
    }
}
