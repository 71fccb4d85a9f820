/*
 * Defines a shared WorkManager log tag built with Logger.tagWithPrefix.
 */
package unnamed

import androidx.work.Logger

val TAG: String = Logger.tagWithPrefix("BrdcstRcvrCnstrntTrckr")
