package unnamed

/**
 * Types that [TealiumConfig] names and nobody held: the environment it targets (TrackingInitializer
 * picks DEV or PROD; its [value] names the config's data directory), the collector modules it loads
 * by default, and the data layer it may be given.
 */
enum class Environment(val value: String) {
    DEV("dev"),
    PROD("prod"),
}

/**
 * The collector modules a [TealiumConfig] starts with. This app ships no collector module, so
 * there is none to load.
 */
object DefaultCollectors {
    fun all(): Set<Any> = emptySet()
}

/**
 * The data layer a running Tealium instance attaches to its config.
 */
interface DataLayerStore
