package unnamed

abstract class SharedStateHolder {
    companion object {
        /**
         * One instance is shared by all subclasses, built from a factory that returns null.
         */
        val sharedState: SharedState = SharedStateFactory.create { null }
    }
}
