package unnamed

import kotlinx.serialization.Serializable

/**
 * A main-screen section that the start, login and deep links can open. Passed between activities
 * as the Serializable extra "ARGS_MAIN_ACTIVITY_ROUTE"; [route] is the deep-link URI that the main
 * NavHost matches, [destination] the NavHost route it opens.
 */
@Serializable
sealed class LoginRoute : java.io.Serializable {
    @Serializable
    data object Home : LoginRoute()

    @Serializable
    data object MyCards : LoginRoute()

    @Serializable
    data object Membership : LoginRoute()

    @Serializable
    data object Discount : LoginRoute()

    @Serializable
    data object Travel : LoginRoute()

    @Serializable
    data object Insurance : LoginRoute()

    /** The driving score (UbiRoute's deep link); the permission notification opens it. */
    @Serializable
    data object UBI : LoginRoute()

    fun route(): String = "shell://main/" + javaClass.simpleName.lowercase()

    fun destination(): Any = when (this) {
        Home -> HomeRoute
        MyCards -> MyCardsRoute()
        Discount -> DiscountRoute.Discount
        Travel -> TravelRoute
        Insurance -> InsuranceRoute
        Membership -> this
        UBI -> UbiRoute
    }
}
