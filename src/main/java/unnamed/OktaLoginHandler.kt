/*
 * Initializes Okta, then builds an OktaAuthorizer for a fixed redirect URL with the shared client,
 * runs its authorization and hands the authorizer back; a creation error is rethrown as its
 * exception.
 */
package unnamed

import com.okta.authfoundation.client.OidcClientResult
import javax.inject.Inject

class OktaLoginHandler @Inject constructor(
    private val setupOktaUseCase: OktaSignInInitializer,
) {
    suspend fun signIn(): OktaAuthorizer {
        setupOktaUseCase.initializeOkta()
        val redirectUrl = "com.okta.sample.android:/login"
        return when (val result = OktaAuthorizer.create(
            client = OktaClientProvider.client,
            redirectUrl = redirectUrl,
        )) {
            is OidcClientResult.Error -> throw result.exception
            is OidcClientResult.Success -> {
                val oktaAuthorizer = result.result as OktaAuthorizer
                // An authorization failure surfaces here as an exception, so the caller only
                // receives an authorizer whose authorization succeeded.
                oktaAuthorizer.authorize().getOrThrow()
                result.getOrThrow()
            }
        }
    }
}
