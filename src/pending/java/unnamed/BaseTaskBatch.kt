/*
 * Abstract task batch that keeps its tasks and an index.
 */
package unnamed

abstract class BaseTaskBatch(val tasks: List<Any>, val index: Int) : TaskBatch
