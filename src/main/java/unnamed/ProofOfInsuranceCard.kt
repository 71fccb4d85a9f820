package unnamed

import com.common.app.data.remote.dto.VehicleDto
import com.common.app.data.remote.dto.mycards.PoiDriverDto

/**
 * An auto policy's proof-of-insurance card on the My Cards screen (a [CardItem]): the policy's
 * card details from the member's cards with the policy's abilities from the home cards.
 */
class InsuranceCard(
    val policyNumber: String?,
    val abilities: PolicyAbilities?,
    val effectiveDate: String?,
    val expirationDate: String?,
    val insuranceCompany: String?,
    val drivers: List<PoiDriverDto>,
    val vehicles: List<VehicleDto>?,
) : CardItem {
    override val type: CardItem.Type
        get() = CardItem.Type.PROOF_OF_INSURANCE
}
