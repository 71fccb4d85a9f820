package unnamed

import unnamed.DiagnosticEventSource as SdkConfig
import unnamed.DriveDetector as ApiClient

/**
 * Holds the shared [ReceiverRouter] and forwards calls to it.
 */
internal object SharedInitializer {

    /**
     * Initialization dispatcher - must be initialised before use
     */
    var initializer: ReceiverRouter = ReceiverRouter

    /**
     * Executes initialization process
     */
    suspend fun execute() {
        // Throws UninitializedPropertyAccessException if initializer was never assigned; every
        // forwarding member here needs it set first.
        initializer.initialize()
    }

    /**
     * Retrieves configuration settings
     */
    fun getConfig(): SdkConfig = initializer.getConfig()

    /**
     * Retrieves API client interface
     */
    fun getClient(): ApiClient = initializer.getClient()

    /**
     * Passes the given configuration to the initializer
     */
    suspend fun handle(configuration: CmtDriveDetectorConfiguration) {
        initializer.handle(configuration)
    }

}
