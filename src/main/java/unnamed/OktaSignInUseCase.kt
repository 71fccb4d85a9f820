/*
 * Signs in by first initializing the client and then authenticating through the shared coroutine
 * result. Any failure is rethrown.
 */
package unnamed

import javax.inject.Inject

class OktaSignInUseCase @Inject constructor(
    private val setupOktaUseCase: OktaSignInInitializer
) {

    suspend fun signIn(): AuthenticationResult {
        setupOktaUseCase.initializeOkta()
        val coroutineResult = OktaClientProvider.getCoroutineResult()
        return coroutineResult.authenticate().getOrThrow()
    }
}
