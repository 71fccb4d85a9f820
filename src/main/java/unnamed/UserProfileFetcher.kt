/*
 * Assembles a User from an Okta credential. Claims come from the credential itself, from the
 * parsed ID token JWT, and from the ID token result awaited from the same setup handler. Missing
 * text claims become empty strings, and both customer flags are set to true.
 */
package unnamed

import com.okta.authfoundation.client.OidcClientResult
import javax.inject.Inject

class UserProfileFetcher @Inject constructor(
    private val getFeatureFlagUseCase: FeatureFlagManager,
    private val getOktaCredentialUseCase: OktaSetupHandler
) {
    suspend fun fetchUserProfile(): User {
        // The !! assertions make a null credential or a null ID token throw instead of producing a
        // partial user.
        val credential = getOktaCredentialUseCase.setupOkta().invoke()!!

        val jwtToken = credential.idToken!!
        val jwt = JwtParser.parseToken(jwtToken, getFeatureFlagUseCase)

        // An error result rethrows its exception, so no User is returned when the token cannot be
        // obtained.
        val idToken = when (val result = getOktaCredentialUseCase.setupOkta().await()) {
            is OidcClientResult.Error -> throw result.exception
            is OidcClientResult.Success -> result.result
        }

        return User(
            firstName = credential.givenName ?: "",
            userId = credential.subject ?: "",
            accessToken = credential.accessToken,
            refreshToken = credential.refreshToken,
            username = idToken.extractUsername()
                ?: jwt.username
                ?: idToken.extractEmail()
                ?: "",
            memberNumber = jwt.memberNumber ?: "",
            zipCode = idToken.extractZipCode() ?: "",
            group = idToken.extractGroup() ?: "",
            zip = jwt.zipCode ?: "",
            clubCode = jwt.clubCode ?: "",
            customerId = jwt.customerId ?: "",
            null,
            null,
            dateIssued = credential.expiresAt.toString(),
            emailId = idToken.extractEmail() ?: "",
            isProgressiveUser = true,
            isOhiCustomer = true
        )
    }
}
