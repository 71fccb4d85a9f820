package unnamed

import com.common.app.data.remote.dto.HomeCardsDto
import com.common.app.data.remote.dto.policy.AbilitiesDto
import com.common.app.data.remote.dto.policy.HomeCardsPolicyItemDto
import javax.inject.Inject

/**
 * Maps the home cards response: the driving-score card set's cards into home cards through
 * UbiCardMapper (without a mapper, as some callers build it, none), the policies into PolicyItems
 * (a type the app does not know stays null), the membership's pending benefit and the insurance
 * section.
 */
class HomeCardsMapper @Inject constructor(private val ubiCardMapper: UbiCardMapper?) {
    constructor() : this(null)

    fun map(dto: HomeCardsDto): HomeScreenInformation = HomeScreenInformation(
        homeCards = dto.cardCollection.mapNotNull { it.cardSet }.filter { it.cardSetId == UBI_CARD_SET }
            .flatMap { it.cards }.mapNotNull { ubiCardMapper?.toUbiCard(it) },
        policyItems = dto.policies.map { toPolicyItem(it) },
        pendingBenefit = dto.membership?.pendingBenefit?.let { PendingBenefit(it.level, it.effectiveDate) },
        insurance = dto.insurance?.let { InsurancePolicy(it.isAlternateInsuranceExperience) },
    )

    fun toPolicyItem(dto: HomeCardsPolicyItemDto): PolicyItem {
        val type = policyType(dto.policyType)
        return PolicyItem(
            policyNumber = dto.policyNumber,
            policyType = type,
            subType = dto.subType,
            sourceSystem = dto.sourceSystem,
            abilities = dto.abilities?.let { toAbilities(it, dto.supportedPolicyActions.orEmpty()) },
            effectiveDate = dto.effectiveDate,
            expirationDate = dto.expirationDate,
            alternatePolicy = dto.altPolicy?.let { alt ->
                PolicyItem(alt.policyNumber, type, null, alt.sourceSystem, null, alt.effectiveDate, null, null)
            },
        )
    }

    /** The abilities beyond the five the server sends as flags come as actions named like the ability. */
    private fun toAbilities(dto: AbilitiesDto, actions: Set<String>) = PolicyAbilities(
        canDoPayment = dto.canDoPayment,
        canDoProofOfInsurance = dto.canDoProofOfInsurance,
        canViewPolicyWeb = dto.canViewPolicy,
        canDoInsuranceQuestionnaire = dto.canDoInsuranceQuestionnaire,
        canChangeCoverages = dto.canChangePolicy,
        canStartAClaim = "canStartAClaim" in actions,
        canCallToFileAClaim = "canCallToFileAClaim" in actions,
        canGetClaimStatus = "canGetClaimStatus" in actions,
        canViewNativePolicyDetails = "canViewNativePolicyDetails" in actions,
    )

    /** "AUTO", "auto" and "rental dwelling" style names all match their PolicyType. */
    private fun policyType(name: String): PolicyType? =
        PolicyType.values().firstOrNull { it.name.equals(name.trim().replace(' ', '_'), ignoreCase = true) }

    private companion object {
        const val UBI_CARD_SET = "ubi"
    }
}
