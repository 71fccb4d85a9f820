/*
 * Passes a login route and context to MembershipRouter.buildLoginIntent and returns what that
 * suspending call produces.
 */
package unnamed

import android.content.Context
import javax.inject.Inject

class AuthenticationCoordinator @Inject constructor(private val authenticationManager: MembershipRouter) {
    suspend fun authenticate(loginRoute: LoginRoute, context: Context) =
        authenticationManager.buildLoginIntent(loginRoute, context)
}
