/*
 * Signs a user in through an Okta authorizer and returns the fetched user profile. login starts
 * the flow, fills the identify form with the identifier and passcode, proceeds, and passes the
 * response to signIn. On success, signIn exchanges the issue remediation for tokens, stores them
 * through the setup handler and then fetches the profile. On failure, it turns the response
 * messages into typed login exceptions.
 */
package unnamed

import com.jalrazo.calif.account.domain.model.AccountLockedLoginException
import com.jalrazo.calif.account.domain.model.InvalidCredentialsLoginException
import com.jalrazo.calif.account.domain.model.OktaServerException
import com.okta.authfoundation.client.OidcClientResult
import javax.inject.Inject

class SignInUseCase @Inject constructor(
  private val getUserFromOktaUseCase: OktaUserFetcher,
  private val getOktaCredentialUseCase: OktaSetupHandler
) {
  suspend fun signIn(response: OktaAuthResult, authorizer: OktaAuthorizer): User {
    if (response.isLoginSuccessful()) {
      val vr = response.remediations().find(FormNode.RequestType.ISSUE)!!

      // The token is stored before the profile is fetched, and an Error result rethrows its
      // exception unchanged.
      return when (val result = authorizer.exchangeTokens(vr)) {
        is OidcClientResult.Success -> {
          getOktaCredentialUseCase.setupOkta().storeToken(result.result)
          getUserFromOktaUseCase.fetchUserProfile()
        }

        is OidcClientResult.Error -> throw result.exception
      }

    } else {
      // Error code reported for invalid credentials
      if (
        "E0000004".let { result ->
          response.messages().items().firstOrNull { it.message()?.contains(result, ignoreCase = true) ?: false } != null
        }
      ) {
        // Reached when any message text contains the code, ignoring case. Messages with null text
        // never match.
        throw InvalidCredentialsLoginException()
      }
      // Error code reported for a locked account
      if (
        "E0000119".let { result ->
          response.messages().items().firstOrNull { it.message()?.contains(result, ignoreCase = true) ?: false } != null
        }
      ) {
        throw AccountLockedLoginException()
      }
      // Neither code matched, so the first message, or null when there are none, goes to the
      // generic server exception.
      throw OktaServerException(response.messages().items().firstOrNull())
    }
  }

  suspend fun login(
    authorizer: OktaAuthorizer,
    identifier: String,
    passcode: String
  ): User {
    return when (val r1 = authorizer.start()) {
      is OidcClientResult.Success -> {
        val vr = r1.result.remediations().find(FormNode.RequestType.IDENTIFY)!!
        vr.form().field("identifier")?.setValue(identifier)
        // The passcode field sits inside the credentials sub-form, and a missing sub-form throws
        // NullPointerException through !!.
        vr.form().field("credentials")?.form()!!.field("passcode")?.setValue(passcode)
        // getOrThrow rethrows a failed proceed step, so signIn only receives a successful
        // response.
        signIn(authorizer.proceed(vr).getOrThrow(), authorizer)
      }

      is OidcClientResult.Error -> {
        throw r1.exception
      }
    }
  }
}
