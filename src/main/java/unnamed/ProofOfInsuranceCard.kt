package unnamed

import com.common.app.data.remote.dto.VehicleDto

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
    val drivers: List<PolicyDriver>,
    val vehicles: List<VehicleDto>?,
    /** The first named insured. */
    val insuredName: String? = null,
    /** The insured's address (street, then city, state and zip), when the card shows it. */
    val addressLine1: String? = null,
    val addressLine2: String? = null,
    /** The insurer's NAIC number. */
    val cardNumber: String? = null,
    /** The insurer's name and address at the card's back. */
    val companyBottomLabel: String? = null,
    val companyBottomValue: String? = null,
    /** Whether the card can be downloaded as a PDF. */
    val hasInsuranceAction: Boolean = false,
    val isGoogleWalletEnabled: Boolean = false,
    val detailsButtonLabel: String? = null,
    /** The claims line, then the policy questions line. */
    val primaryAddress: PolicyContacts.MailingAddress? = null,
    val secondaryAddress: PolicyContacts.MailingAddress? = null,
) : CardItem {
    override val type: CardItem.Type
        get() = CardItem.Type.PROOF_OF_INSURANCE
}

/** A driver on a proof-of-insurance card; [description] says when the driver is excluded. */
data class PolicyDriver(
    val firstName: String?,
    val lastName: String?,
    val description: String? = null,
)
