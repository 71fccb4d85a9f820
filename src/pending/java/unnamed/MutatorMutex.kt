/*
 * Runs suspend blocks one at a time under a coroutine Mutex while an atomic reference tracks the
 * latest caller. A new caller with equal or higher priority cancels the running block instead of
 * queueing behind it. mutate registers first, then waits for the lock and runs the block.
 */
package unnamed

import androidx.compose.foundation.MutationInterruptedException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Mechanism to disallow two different mutations from running at the same time. A new mutation
 * interrupts the current one unless the current one has a higher priority.
 */
internal class MutatorMutex {
    class Mutation(val priority: MutatePriority, val job: Job) {
        /**
         * Ties pass, so an equal-priority caller interrupts the current one.
         */
        fun hasPriorityOver(other: Mutation) = priority >= other.priority

        fun interrupt() {
            job.cancel(MutationInterruptedException())
        }
    }

    private val currentMutation = AtomicReference<Mutation?>(null)
    private val mutex = Mutex()

    suspend fun <T, R> mutate(
        receiver: T,
        priority: MutatePriority,
        block: suspend T.() -> R,
    ): R = coroutineScope {
        val mutation = Mutation(priority, coroutineContext[Job]!!)
        replaceCurrentMutation(mutation)
        mutex.withLock {
            try {
                receiver.block()
            } finally {
                // Clears the registration only if it is still this call's, leaving a newer
                // caller's in place.
                currentMutation.compareAndSet(mutation, null)
            }
        }
    }

    private fun replaceCurrentMutation(mutation: Mutation) {
        while (true) {
            val mutationToCancel = currentMutation.get()
            if (mutationToCancel != null && !mutation.hasPriorityOver(mutationToCancel)) {
                throw CancellationException("Current mutation had a higher priority")
            }
            // If another caller swapped in first, the loop retries and checks priority against
            // that newer holder.
            if (currentMutation.compareAndSet(mutationToCancel, mutation)) {
                mutationToCancel?.interrupt()
                break
            }
        }
    }
}
