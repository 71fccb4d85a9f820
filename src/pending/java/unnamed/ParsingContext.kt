package unnamed

/**
 * Context useful for parsing requests and getting the required [Authenticator].
 *
 * @property authenticatorCollection The [AuthenticatorCollection] that holds the [Authenticator]s.
 * @property authenticatorPathPairMap The [Authenticator]s keyed by their path.
 */
data class ParsingContext(
    val authenticatorCollection: AuthenticatorCollection,
    val authenticatorPathPairMap: Map<String, Authenticator>
) {
    companion object {
        /**
         * Parse response from [Response] of [RequestObjects] to create the [ParsingContext].
         *
         * @param json The [Json] instance used to parse the response.
         * @param response The [Response] of [RequestObjects] to parse.
         * @return The [ParsingContext] instance that contains the [AuthenticatorCollection] and
         * [Map] of [Authenticator]s.
         */
        fun parse(json: Json, response: Response<RequestObjects>): ParsingContext {
            val authenticatorPathPairs: List<AuthenticatorPathPair> = Decoder.decode(response, json)
            // The collection keeps every authenticator in decoded order, duplicates included,
            // unlike the map below.
            val authenticatorCollection: AuthenticatorCollection = AuthenticatorCollection(
                authenticators = authenticatorPathPairs.map { it.authenticator }
            )
            // When two pairs share a path, the later pair's authenticator replaces the earlier
            // one, so the map can hold fewer entries than the collection.
            val authenticatorPathPairMap: Map<String, Authenticator> =
                authenticatorPathPairs.associateBy({ it.path }, { it.authenticator })

            return ParsingContext(
                authenticatorCollection = authenticatorCollection,
                authenticatorPathPairMap = authenticatorPathPairMap
            )
        }
    }
}
