package unnamed

val alwaysTrue: () -> Boolean = { true }

val springSpec = spring(
    stiffness = 400f,
    visibilityThreshold = DpOffset.VisibilityThreshold,
)

val emptyListener: Listener = object : Listener {}

/**
 * Ignores both arguments and always yields null.
 */
val nullFunction = { _: LayoutDirection, _: Density -> null }

val defaultEffect: Effect = DefaultEffect()

// Runs each queued block directly and starts the queue before handing it out.
val lazyQueue by lazy(LazyThreadSafetyMode.NONE) {
    // Created without locking, so the first access must not come from several threads at once.
    LazyQueue { it() }.apply { onLaunch() }
}

private val defaultStore = Store()
