package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope

/** The scope SDK initializers launch their background start-up work in by default. */
object CoroutineDefaults {
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    val globalScope: CoroutineScope = GlobalScope
}
