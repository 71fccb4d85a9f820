package unnamed

/**
 * Passes index and tasks to BaseTaskBatch and adds an identifier of any type.
 */
class TaskBatch(val id: Any, index: Int, tasks: List<*>) : BaseTaskBatch(tasks = tasks, index = index)
