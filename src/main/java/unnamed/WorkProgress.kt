package unnamed

import androidx.work.Data

/**
 * Model for a progress update of a work spec
 */
class WorkProgress(
    val workSpecId: String,
    val progress: Data
)
