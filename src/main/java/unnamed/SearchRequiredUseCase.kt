package unnamed

import javax.inject.Inject

/**
 * Injected into the offers list's view model as getIsDiscountSearchRequiredUseCase; the view model
 * calls none of its members yet.
 */
class SearchRequiredUseCase @Inject constructor()
