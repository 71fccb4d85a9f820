package unnamed

import javax.inject.Inject

/** The URL of the member's cards: the club's "MyCards" endpoint with the member's club and customer. */
class MyCardsUrlUseCase @Inject constructor(
    private val accountManagerHelper: AccountManagerHelper,
    private val getEndpointUseCase: GetEndpointUseCase
) {
    fun buildMyCardsUrl(): String {
        val endpoint = getEndpointUseCase.getEndpoint("MyCards", true)?.endPointUrl
            ?: throw IllegalStateException("no MyCards endpoint")
        val user = accountManagerHelper.getUser() ?: throw IllegalStateException("nobody is signed in")
        return StringUtils.appendQueryParameters(
            endpoint,
            mapOf("clubCode" to user.clubCode, "customerId" to user.customerId)
        )
    }
}
