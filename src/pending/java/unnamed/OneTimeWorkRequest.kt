package unnamed

import androidx.work.ListenableWorker
import androidx.work.WorkRequest

/**
 * A [WorkRequest] for work that should be executed once.
 */
class OneTimeWorkRequest(builder: Builder) : WorkRequest(
    builder.id,
    builder.workSpec,
    builder.tags
) {
    /**
     * A Builder of [OneTimeWorkRequest]s.
     *
     * @param workerClass The [Worker] class to run once
     */
    class Builder(workerClass: Class<out ListenableWorker>) :
        WorkRequest.Builder<Builder, OneTimeWorkRequest>(workerClass) {
        override fun buildInternal(): OneTimeWorkRequest {
            // Backoff criteria cannot be combined with a device-idle constraint; building with
            // both throws IllegalArgumentException.
            require(!(backoffCriteriaSet && workSpec.constraints.requiresDeviceIdle())) { "Cannot set backoff criteria on an idle mode job" }
            return OneTimeWorkRequest(this)
        }

        /**
         * Returning this lets the base builder's chained setters return this concrete Builder
         * type.
         */
        override val thisObject: Builder
            get() = this
    }

    companion object {
        /**
         * Creates a [OneTimeWorkRequest]
         *
         * @param workerClass The [Worker] class to run
         * @return The [OneTimeWorkRequest]
         */
        @JvmStatic
        fun from(workerClass: Class<out ListenableWorker>): OneTimeWorkRequest {
            // Shorthand for a builder with no settings of its own.
            return OneTimeWorkRequest.Builder(workerClass).build()
        }
    }
}
