package unnamed

import com.common.app.data.remote.dto.membership.details.MemberDetailsDto
import javax.inject.Inject

/**
 * Maps the membership details and the home cards' pending benefit into a Membership. With no
 * household members but a name (the local fallback), the named member is the primary one.
 */
class MembershipMapper @Inject constructor() {

    fun map(dto: MemberDetailsDto, pendingBenefit: PendingBenefit?): Membership {
        val members = dto.householdMembers.orEmpty().map { Member(it.firstName, it.lastName, it.isPrimary) }
            .ifEmpty {
                if (dto.firstName.isNullOrEmpty() && dto.lastName.isNullOrEmpty()) emptyList()
                else listOf(Member(dto.firstName, dto.lastName, true))
            }
        return Membership(
            memberId = dto.fullMembershipNumber.orEmpty(),
            memberLevel = dto.memberLevel.orEmpty(),
            memberZipCode = dto.memberZipCode,
            expirationDate = dto.membershipExpirationDate,
            members = members,
            pendingBenefit = pendingBenefit,
            policyNumber = dto.policyNumber,
        )
    }
}
