package unnamed

import android.app.Application
import java.io.File

/**
 * Holds the configuration for a Tealium account, profile and environment.
 *
 * @property application The [Application] being used.
 * @property accountName The Tealium account name.
 * @property profileName The Tealium profile name.
 * @property environment The Tealium environment to use.
 * @property clientId An optional client ID to use.
 * @property collectors The [Set] of Collector modules to be used.
 * @property dispatchers The [Set] of Dispatcher modules to be used. Defaults to none.
 * @property modules Any custom module handlers to be used.
 */
@Suppress("LongParameterList", "VariableMaxLineLength")
class TealiumConfig(
    /**
     * The [Application] being used.
     */
    val application: Application,
    /**
     * The Tealium account name.
     */
    val accountName: String,
    /**
     * The Tealium profile name.
     */
    val profileName: String,
    /**
     * The Tealium environment to use.
     */
    val environment: Environment,
    private var _clientId: String? = null,
    /**
     * The [Set] of Collector modules to be used.
     */
    val collectors: Set<Any> = DefaultCollectors.all().toMutableSet(),
    /**
     * The [Set] of Dispatcher modules to be used.
     */
    val dispatchers: Set<Any> = mutableSetOf(),
    /**
     * Custom module handlers to be used.
     */
    val modules: Set<Any> = mutableSetOf(),
) {

    /**
     * Whether Tealium is enabled. Defaults to true.
     */
    var enabled: Boolean = true

    /**
     * Whether Tealium is ready. Defaults to true.
     */
    var ready: Boolean = true

    /**
     * The client ID to use.
     */
    val clientId: String?
        get() {
            return _clientId
        }

    /**
     * Only this module can read or change this flag.
     */
    internal var initialized: Boolean = false

    var visitorId: String? = null
        /**
         * Readable from anywhere, but only this module can assign it.
         */
        internal set

    var dataLayer: DataLayerStore? = null
        internal set

    /**
     * Fixed in init from the constructor values, so each account, profile and environment gets a
     * separate directory.
     */
    internal val dataDirectoryPath: String

    internal val dataDirectory: File

    internal val variables: MutableMap<String, Any?> = mutableMapOf()

    internal var sessionId: String? = null

    internal val loadedModules = mutableSetOf<Any>()

    internal val pendingEvents: MutableList<Any> = mutableListOf()

    /**
     * Replaced as a whole list rather than changed in place from outside.
     */
    internal var batches: List<List<Any>> = mutableListOf()

    internal var sourceUrl: String? = null

    internal var consentPolicy: ConsentPolicyType? = null

    init {
        val separator = File.separatorChar

        // With "/" as separator, account "main", profile "web" and environment value "dev" give
        // <filesDir>/tealium/main/web/dev.
        dataDirectoryPath = "${application.filesDir}" +
                "${separator}tealium" +
                "$separator${accountName}" +
                "$separator${profileName}" +
                "$separator${environment.value}"

        dataDirectory = File(dataDirectoryPath)
        // mkdirs creates any missing parents. Its result is not checked, so a directory that
        // already exists is fine.
        this.dataDirectory.mkdirs()
    }
}
