package unnamed

import javax.inject.Inject
import kotlin.system.exitProcess

/** Ends this process with the given exit status. */
class ProcessExitExecutor @Inject constructor() {
    fun exit(status: Int) {
        exitProcess(status)
    }
}
