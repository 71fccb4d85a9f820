/*
 * Singleton function object whose invoke always returns null, typed as LayoutStrategy.
 */
package unnamed

object SharedStateInitializer : Function0<LayoutStrategy?> {
    override fun invoke(): LayoutStrategy? = null
}
