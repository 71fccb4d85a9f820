/*
 * Registers a navigator named "navigation" whose createDestination returns NavigationDestination
 * instead of a plain NavGraph. That subclass adds nullable slots for enter, exit, pop and size
 * transition functions, which stay null until assigned.
 */
package unnamed

import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.Navigator
import androidx.navigation.NavigatorProvider

@Navigator.Name("navigation")
class NavigationGraphNavigator(navigatorProvider: NavigatorProvider) :
    NavGraphNavigator(navigatorProvider) {

    class NavigationDestination(navigator: Navigator<out NavGraph>) :
        NavGraph(navigator) {
        var enterTransition: Function1<*, *>? = null
        var exitTransition: Function1<*, *>? = null
        var popEnterTransition: Function1<*, *>? = null
        var popExitTransition: Function1<*, *>? = null
        var sizeTransform: Function1<*, *>? = null
    }

    override fun createDestination(): NavigationDestination = NavigationDestination(this)
}
