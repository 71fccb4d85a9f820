package unnamed

/**
 * Endpoint keys whose club-settings entry is published under "<key>_APIC" (the API gateway
 * variant). The app's sources list no such key, so every key is looked up as given.
 */
object EndpointKeys {
    private val apicKeys: Set<String> = emptySet()

    fun apicEndpointKeys(): Set<String> = apicKeys

    fun getNames(): Set<String> = apicKeys
}

/** The same list under the name the debug screen uses. */
typealias EndpointNames = EndpointKeys
