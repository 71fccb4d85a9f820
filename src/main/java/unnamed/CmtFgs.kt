package unnamed

import android.content.Context
import javax.inject.Inject

/**
 * The FGS module's entry for the recording module: [start] builds the module's graph (once per
 * process) with the given configuration, starts it (again after a [stop]) and hands back its
 * foreground-service manager; [stop] shuts the module's service launcher down and disables its
 * service and receivers.
 */
class CmtFgs @Inject constructor(private val context: Context) {

    suspend fun start(configuration: CmtFgsConfiguration): FgsManager {
        AppComponentProvider.setContext(context)
        return AppComponentProvider.initComponent(configuration)
    }

    suspend fun stop() {
        AppComponentProvider.setContext(context)
        AppComponentProvider.shutdown()
    }
}
