package unnamed

import javax.inject.Inject

/**
 * Signs the in-app web pages in with the member's current token: it prepares the hidden page that
 * posts the token to the club's "OAuthLogin" endpoint ([OAuthLoginFormBuilder]); the web views load
 * [loginPage] before their first page. After a token refresh, [finish] rebuilds it with the new
 * token.
 */
class PerformWebViewLoginUseCase @Inject constructor(
    private val oAuthLoginFormBuilder: OAuthLoginFormBuilder
) {
    @Volatile
    var loginPage: String? = null
        private set

    fun execute() {
        loginPage = oAuthLoginFormBuilder.buildOAuthLoginForm()
    }

    fun finish() = execute()
}
