package unnamed

/**
 * Holds one shared state created from SharedStateInitializer.
 */
abstract class SharedStateHolder {
    companion object {
        /**
         * One instance is shared by all subclasses, built from a factory that returns null.
         * Exposed as a static member to Java callers.
         */
        @JvmStatic
        val sharedState: SharedState = SharedStateFactory.create(SharedStateInitializer)
    }
}
