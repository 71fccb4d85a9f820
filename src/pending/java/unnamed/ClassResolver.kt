/*
 * Looks up a class through the subclass's findClass, and uses resolveDefaultClass when that
 * returns null.
 */
package unnamed

public abstract class ClassResolver {

    public abstract fun findClass(className: String): ResolvedClass?

    internal fun resolveClass(className: String): ResolvedClass = findClass(className)
        ?: resolveDefaultClass(className)
}
