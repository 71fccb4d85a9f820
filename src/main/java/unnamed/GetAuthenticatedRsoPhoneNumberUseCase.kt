package unnamed

import javax.inject.Inject

/**
 * The roadside phone number of the member's club ("RSOPhoneNumber" in the club settings); as the
 * signed-in member's [MembershipStatusProvider], the number for the member's level and location.
 */
class GetAuthenticatedRsoPhoneNumberUseCase @Inject constructor(
    private val getGenericValueUseCase: GetGenericValueUseCase,
    private val accountManagerHelper: AccountManagerHelper,
    private val getMyCardsUseCase: GetMyCardsUseCase,
    locationFetcher: LocationFetcher,
    addressUseCase: AddressUseCase,
) : MembershipStatusProvider(locationFetcher, addressUseCase, getGenericValueUseCase) {
    suspend operator fun invoke(): String =
        getGenericValueUseCase.getString("RSOPhoneNumber", accountManagerHelper.getCurrentUser()?.group).orEmpty()

    /** The signed-in member's membership level, from the member's cards. */
    override suspend fun fetchMembershipLevel(): String =
        getMyCardsUseCase().memberInfo?.membershipLevel.orEmpty()
}
