/*
 * Initializes Okta sign-in, then suspends until the client provider is ready and returns its
 * credential.
 */
package unnamed

import javax.inject.Inject

class OktaSetupHandler @Inject constructor  (
    private val setupOktaUseCase: OktaSignInInitializer
) {
    suspend fun setupOkta(): OktaCredential {
        setupOktaUseCase.initializeOkta()
        return OktaClientProvider.awaitReady()
    }
}
