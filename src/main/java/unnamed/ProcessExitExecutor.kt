package unnamed

import com.dratetec.mobilesdk.recording.internal.StatusListener
import javax.inject.Inject
import kotlin.system.exitProcess

/** Ends this process with the given exit status (the recording module's auto exit hands it on as a status change). */
internal class ProcessExitExecutor @Inject constructor() : StatusListener {
    fun exit(status: Int) {
        exitProcess(status)
    }

    override fun onStatusChanged(status: Int) = exit(status)
}
