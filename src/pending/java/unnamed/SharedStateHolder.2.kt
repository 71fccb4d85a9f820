package unnamed

/**
 * Holds one shared state created from SharedStateInitializer.
 */
abstract class SharedStateHolder {

    companion object {
        /**
         * Exposed as a static member to Java callers.
         */
        @JvmStatic
        val sharedState = SharedStateFactory.create(SharedStateInitializer)
    }
}
