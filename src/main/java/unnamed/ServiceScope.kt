package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The scope the FGS module's long-running service launcher runs in. */
object ServiceScope : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.Default)
