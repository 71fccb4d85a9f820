package unnamed

/**
 * Navigator for destinations whose content is a composable lambda.
 */
@Navigator.Name("composable")
public class ComposeNavigator : Navigator<ComposeNavigator.Destination>() {
    /** NavDestination specific to [ComposeNavigator] */
    public class Destination(
        navigator: ComposeNavigator,
        val content: Function4<*, *, *, *, *>
    ) : NavDestination(navigator) {
        var enterTransition: Function1<*, *>? = null

        var exitTransition: Function1<*, *>? = null

        var popEnterTransition: Function1<*, *>? = null

        var popExitTransition: Function1<*, *>? = null

        var sizeTransform: Function1<*, *>? = null
    }

    /**
     * This property only updates to true after [popBackStack] has been called, and it will return
     * to false once [navigate] is called.
     */
    val transitionInProgress: MutableState<Boolean> = mutableStateOf(false)

    override fun navigate(
        entries: List<NavBackStackEntry>,
        navOptions: NavOptions?,
        navigatorExtras: Extras?
    ) {
        // Entries are pushed in list order, so the last one ends on top.
        entries.forEach { entry -> state.push(entry) }
        transitionInProgress.value = false
    }

    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        // The pop goes to state first, and only then is the flag raised.
        state.pop(popUpTo, savedState)
        transitionInProgress.value = true
    }

    override fun createDestination(): Destination = Destination(this, ComposableSingletons.lambda1)

    val backStack: StateFlow<List<NavBackStackEntry>>
        get() = state.backStack

    fun pushEntry(entry: NavBackStackEntry) {
        // This does not add to the back stack; it only prepares the entry's transition.
        state.prepareForTransition(entry)
    }

    fun popEntry(entry: NavBackStackEntry) {
        // This only marks the entry's transition complete and removes nothing itself.
        state.markTransitionComplete(entry)
    }

    companion object
}
