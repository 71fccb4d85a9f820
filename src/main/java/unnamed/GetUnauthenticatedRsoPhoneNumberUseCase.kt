package unnamed

import javax.inject.Inject

/**
 * The roadside number for a visitor who is not signed in (the plain web view's click-to-call): with
 * no member there is no membership level, so the number depends on the location only.
 */
class GetUnauthenticatedRsoPhoneNumberUseCase @Inject constructor(
    locationFetcher: LocationFetcher,
    addressUseCase: AddressUseCase,
    getGenericValueUseCase: GetGenericValueUseCase,
) : MembershipStatusProvider(locationFetcher, addressUseCase, getGenericValueUseCase) {
    override suspend fun fetchMembershipLevel(): String = ""
}
