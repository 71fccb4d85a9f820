/*
 * Reports whether the fetched home cards contain a card of any of the four listed kinds, and an
 * empty list gives false.
 */
package unnamed

import javax.inject.Inject

class HasHomeCardsChecker @Inject constructor(
    private val getHomeCardsUseCase: HomeCardsRepository
) {
    suspend fun hasHomeCards(): Boolean =
        getHomeCardsUseCase.fetchHomeCards().homeCards.any {
            it is PhoneCardModel ||
                it is OnboardPendingRegistration ||
                it is LoginSuccessEvent ||
                it is OnboardCompleteEvent
        }
}
