/*
 * Builds the My Cards list from the member's cards and the home screen information, reading its
 * labels from the Context. The membership card comes from the member info. Each auto policy is
 * matched by policy number to the home cards' policy items, and only those whose item is an auto
 * policy with the auto card enabled become insurance cards.
 */
package unnamed

import android.content.Context
import com.common.app.data.remote.dto.mycards.PoiDriverDto
import javax.inject.Inject

/**
 * The cards of the My Cards screen: the membership card first (when the member's cards carry the
 * member), then a proof-of-insurance card for each auto policy of the member's cards whose policy
 * in the home cards is an auto policy with the auto card enabled.
 */
class MyCardsMapper @Inject constructor(private val context: Context) {

    fun map(myCards: MyCards, homeCards: HomeScreenInformation): List<CardItem> {
        // Google Wallet is offered only when the member number is neither null nor empty, and the
        // join year is turned into text.
        val membershipCard = myCards.memberInfo?.let { member ->
            MembershipCard(
                membershipNumber = member.memberNumber,
                membershipLevel = member.membershipLevel,
                yearsOfMembership = member.yearsOfMembership,
                memberName = member.name,
                memberSince = member.joinYear?.toString(),
                expirationDate = member.expirationDate,
                isGoogleWalletEnabled = !member.memberNumber.isNullOrEmpty(),
            )
        }
        // The first item with a matching policy number is used; a policy with no match, a non-auto
        // type, or null or disabled abilities yields no card.
        val insuranceCards = myCards.autoPolicies.mapNotNull { policy ->
            val policyItem = homeCards.policyItems.firstOrNull { it.policyNumber == policy.policyNumber }
                ?.takeIf { it.policyType == PolicyType.AUTO && it.abilities?.isAutoCardEnabled() == true }
                ?: return@mapNotNull null
            // Drivers list the insured ones first with no description, then the excluded ones
            // labelled as excluded. The insured name joins the first named insured's non-null
            // names, so "Ana" with a null last name gives "Ana". Both address lines exist only
            // when isShowAddress is set; line two trims "city, state zip", so "Fresno" with no
            // state or zip gives "Fresno,".
            InsuranceCard(
                policyNumber = policy.policyNumber,
                abilities = policyItem.abilities,
                effectiveDate = policy.effectiveDate,
                expirationDate = policy.expirationDate,
                insuranceCompany = policy.companyName,
                drivers = policy.insuredDrivers.orEmpty().map { it.toDriver(null) } +
                    policy.excludedDrivers.orEmpty().map { it.toDriver(context.getString(R.string.excluded_driver)) },
                vehicles = policy.vehicles,
                insuredName = policy.namedInsureds?.firstOrNull()
                    ?.let { listOfNotNull(it.firstName, it.lastName).joinToString(" ") },
                addressLine1 = policy.insuredAddress?.street?.takeIf { policy.isShowAddress },
                addressLine2 = policy.insuredAddress?.takeIf { policy.isShowAddress }
                    ?.let { "${it.city.orEmpty()}, ${it.state.orEmpty()} ${it.zip.orEmpty()}".trim() },
                cardNumber = policy.niacNumber,
                companyBottomLabel = policy.companyName,
                companyBottomValue = policy.companyAddress,
                hasInsuranceAction = policy.isAllowDownloadPOI,
                isGoogleWalletEnabled = true,
                detailsButtonLabel = context.getString(R.string.view_policy_details),
                primaryAddress = policy.claimsPhoneNumber?.let {
                    // A contact exists only when its phone number does, the claims phone as the
                    // primary one and the policy questions phone as the secondary one.
                    PolicyContacts.MailingAddress(context.getString(R.string.claims_title), LinkData.PhoneNumberData(it))
                },
                secondaryAddress = policy.pmgPhoneNumber?.let {
                    PolicyContacts.MailingAddress(context.getString(R.string.policy_questions_title), LinkData.PhoneNumberData(it))
                },
            )
        }
        // The membership card, when there is one, always comes before the insurance cards, which
        // keep the order of the auto policies.
        return listOfNotNull(membershipCard) + insuranceCards
    }
}

/**
 * Copies the driver's first and last name and attaches the given description.
 */
private fun PoiDriverDto.toDriver(description: String?) = PolicyDriver(firstName, lastName, description)
