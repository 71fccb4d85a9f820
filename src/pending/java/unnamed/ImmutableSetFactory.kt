package unnamed

/**
 * A factory for an [ImmutableSet].
 */
abstract class ImmutableSetFactory {

    /**
     * With no elements an EmptyImmutableSet is returned without calling create.
     */
    companion object {

        /**
         * Creates a new empty or filled [ImmutableSet] depending on how many params you pass in.
         *
         * @param elements The elements in the [ImmutableSet].
         */
        @JvmStatic fun of(vararg elements: Any?) =
            if (elements.isNotEmpty()) ImmutableSetImpl.create(elements) else EmptyImmutableSet()
    }
}
