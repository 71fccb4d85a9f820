/*
 * Defines the prefixed WorkManager log tag for constraint tracking messages.
 */
package unnamed

import androidx.work.Logger

val CONSTRAINT_TRACKER_TAG: String = Logger.tagWithPrefix("ConstraintTracker")
