/*
 * Holds a nullable ScopeState resolver built by createLocal from a factory that returns null.
 */
package unnamed

val shared: SpecResolver<ScopeState?> = CompositionLocalUtils.createLocal { null }
