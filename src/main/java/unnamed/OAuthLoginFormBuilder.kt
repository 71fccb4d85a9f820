/*
 * Builds an HTML page whose script at once posts the current user's access token, under both names
 * token and access_token, to the OAuth login endpoint through a hidden form.
 */
package unnamed

import javax.inject.Inject

open class OAuthLoginFormBuilder @Inject constructor(
    private val getEndpointUseCase: GetEndpointUseCase,
    private val accountManagerHelper: AccountManagerHelper,
) {
    fun buildOAuthLoginForm(): String? {
        val url =
            getEndpointUseCase.execute("OAuthLogin", true)?.endPointUrl
        // Returns null, building no page, when either the endpoint URL or the current user is
        // missing.
        if (url == null) {
            return null
        }
        val user = accountManagerHelper.getCurrentUser()
        if (user == null) {
            return null
        }

        return "<html><body><form id='aceLoginForm' method='post' action='$url' style='display:none'>" +
                "<input name='token' value='${user.accessToken}' />" +
                "<input name='access_token' value='${user.accessToken}' />" +
                "</form>" +
                "<script type='text/javascript'>document.getElementById('aceLoginForm').submit();</script>" +
                "</body></html>"
    }
}
