/*
 * Supplies the fixed API base URL, a compile-time constant that every instance returns unchanged.
 */
package unnamed

import javax.inject.Inject

/**
 * The build flavour's API host.
 */
class FlavorConfiguration @Inject constructor() {
    fun baseUrl(): String = BASE_URL

    companion object {
        private const val BASE_URL = "https://api.roadside.example/mobileapp/"
    }
}
