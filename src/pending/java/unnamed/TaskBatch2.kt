package unnamed

/**
 * Tasks grouped under a common id.
 */
class TaskBatch2(
    val id: Any,
    val tasks: List<Any?>
) : TaskEntry
