/*
 * Picks the CardAction to use: the authenticated manager when AccountManagerHelper has an account,
 * otherwise the unauthenticated one.
 */
package unnamed

import javax.inject.Inject

class RsoManagerSelector @Inject constructor(
    private val accountManagerHelper: AccountManagerHelper,
    private val authenticatedRsoManager: ChatbotDrrLauncher,
    private val unauthenticatedRsoManager: UnauthenticatedRsoManager
) {
    fun activeManager(): CardAction = if (accountManagerHelper.account != null) authenticatedRsoManager else unauthenticatedRsoManager
}
