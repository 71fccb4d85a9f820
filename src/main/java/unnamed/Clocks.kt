package unnamed

import java.time.Clock
import javax.inject.Inject

/** The clock the SDK's repositories read the current time from (the system clock, in UTC). */
open class Clocks @Inject constructor() {
    open val clock: Clock
        get() = Clock.systemUTC()
}
