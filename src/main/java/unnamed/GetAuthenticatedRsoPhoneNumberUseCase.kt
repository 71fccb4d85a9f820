package unnamed

import javax.inject.Inject

/** The roadside phone number of the member's club ("RSOPhoneNumber" in the club settings). */
class GetAuthenticatedRsoPhoneNumberUseCase @Inject constructor(
    private val getGenericValueUseCase: GetGenericValueUseCase,
    private val accountManagerHelper: AccountManagerHelper,
) {
    suspend operator fun invoke(): String =
        getGenericValueUseCase.getString("RSOPhoneNumber", accountManagerHelper.getCurrentUser()?.group).orEmpty()
}
