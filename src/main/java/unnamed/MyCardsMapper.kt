package unnamed

import javax.inject.Inject

/**
 * The cards of the My Cards screen: the membership card first (when the member's cards carry the
 * member), then a proof-of-insurance card for each auto policy of the member's cards whose policy
 * in the home cards is an auto policy with the auto card enabled.
 */
class MyCardsMapper @Inject constructor() {

    fun map(myCards: MyCards, homeCards: HomeScreenInformation): List<CardItem> {
        val membershipCard = myCards.memberInfo?.let { member ->
            MembershipCard(
                membershipNumber = member.memberNumber,
                membershipLevel = member.membershipLevel,
                yearsOfMembership = member.yearsOfMembership,
                memberName = member.name,
                memberSince = member.joinYear?.toString(),
                expirationDate = member.expirationDate,
            )
        }
        val insuranceCards = myCards.autoPolicies.mapNotNull { policy ->
            val policyItem = homeCards.policyItems.firstOrNull { it.policyNumber == policy.policyNumber }
                ?.takeIf { it.policyType == PolicyType.AUTO && it.abilities?.isAutoCardEnabled() == true }
                ?: return@mapNotNull null
            InsuranceCard(
                policyNumber = policy.policyNumber,
                abilities = policyItem.abilities,
                effectiveDate = policy.effectiveDate,
                expirationDate = policy.expirationDate,
                insuranceCompany = policy.companyName,
                drivers = policy.insuredDrivers.orEmpty(),
                vehicles = policy.vehicles,
            )
        }
        return listOfNotNull(membershipCard) + insuranceCards
    }
}
