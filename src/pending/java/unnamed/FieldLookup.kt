/*
 * findEntry returns the context's authenticator path pair entry for the key, or null if either
 * argument is null. withPath pairs an authenticator with a path.
 */
package unnamed

abstract class AbstractNodeLookup protected constructor() {
  companion object {
    @JvmStatic
    fun findEntry(
      context: ParsingContext?,
      key: String?,
    ): Authenticator<Any>? {
      return if (context != null && key != null) {
          context.authenticatorPathPairMap.get(key) as Authenticator<Any>?
      } else null
    }

    @JvmStatic
    fun Authenticator<Any>.withPath(path: String): AuthenticatorPathPair {
      return AuthenticatorPathPair(path, this)
    }
  }
}
