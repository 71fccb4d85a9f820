/*
 * Builds a Membership by loading member details and a pending benefit concurrently and passing
 * both to the mapper. Member details come from the remote service when the "Membership Details"
 * flag is on; otherwise they are assembled from cards data and the access token. Remote fetches
 * are serialized by one Mutex shared by every instance.
 */
package unnamed

import com.common.app.data.remote.dto.membership.details.HouseholdMemberDto
import com.common.app.data.remote.dto.membership.details.MemberDetailsDto
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MembershipDetailsRepository @Inject constructor(
    private val accountManagerHelper: AccountManagerHelper,
    private val getMyCardsUseCase: GetMyCardsUseCase,
    private val membershipMapper: MembershipMapper,
    private val getHomeCardsUseCase: HomeCardsRepository,
    private val membershipDetailsService: MembershipDetailsService,
    private val getFeatureFlagUseCase: FeatureFlagManager,
    private val getMembershipDetailsUrlUseCase: MembershipUrlProvider
) {

    /**
     * Throws NullPointerException when the response has no memberDetails. After the lock is
     * released, householdMembers on the returned DTO is replaced by a copy sorted by first name.
     */
    suspend fun fetchMembershipDetails(): MemberDetailsDto {
        return mutex.withLock {
            membershipDetailsService.fetchDetails(getMembershipDetailsUrlUseCase.buildMembershipUrl())
        }.memberDetails!!.also { memberDetails ->
            memberDetails.householdMembers = memberDetails.householdMembers.sortedWith(HouseholdMemberComparator())
        }
    }


    /**
     * Missing card or token fields become empty strings, except the expiration date, which stays
     * null. The household list is always empty.
     */
    suspend fun buildLocalMemberDetails(): MemberDetailsDto {
        val cards = getMyCardsUseCase.invoke()
        return MemberDetailsDto(
            memberLevel = cards.memberInfo?.membershipLevel.orEmpty(),
            membershipExpirationDate = cards.memberInfo?.expirationDate,
            fullMembershipNumber = cards.memberInfo?.memberNumber.orEmpty(),
            firstName = accountManagerHelper.getAccessToken()?.firstName.orEmpty(),
            lastName = accountManagerHelper.getAccessToken()?.lastName.orEmpty(),
            householdMembers = listOf()
        )
    }


    /**
     * useLocal only swaps the home-cards call for a null pending benefit; it does not change where
     * member details come from. If either child fails, coroutineScope cancels the other and
     * rethrows.
     */
    suspend fun loadMemberDetails(useLocal: Boolean = false): Membership = coroutineScope {
        val asyncMemberDetails = async {
            if (isMembershipDetailsEnabled()) {
                fetchMembershipDetails()
            } else {
                buildLocalMemberDetails()
            }
        }
        val asyncPendingCard = async {
            if (useLocal) {
                null
            } else {
                getHomeCardsUseCase.fetchHomeCards().pendingBenefit
            }
        }
        membershipMapper.map(asyncMemberDetails.await(), asyncPendingCard.await())
    }

    fun isMembershipDetailsEnabled(): Boolean {
        return getFeatureFlagUseCase.isFeatureEnabled("Membership Details")
    }

    /**
     * String comparison is case-sensitive, so "Zoe" sorts before "adam".
     */
    class HouseholdMemberComparator : Comparator<HouseholdMemberDto> {
        override fun compare(member1: HouseholdMemberDto, member2: HouseholdMemberDto): Int {
            return compareValues(member1.firstName, member2.firstName)
        }
    }

    private companion object {
        val mutex = Mutex()
    }
}
