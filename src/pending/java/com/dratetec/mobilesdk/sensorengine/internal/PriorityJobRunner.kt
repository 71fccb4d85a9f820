package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex

internal class PriorityJobRunner : JobPriorityController {

    /**
     * Both methods take this one Mutex, so at most one function runs at a time. Mutex is not
     * reentrant: calling either method from inside a function never obtains the lock.
     */
    internal val mutex = Mutex()

    internal val lowPriorityJobs = mutableSetOf<Job>()

    override suspend fun <T> runWithPriority(function: suspend () -> T): T = coroutineScope {
        val job = coroutineContext[Job]!!
        synchronized(lowPriorityJobs) { lowPriorityJobs.add(job) }
        try {
            mutex.lock()
            try {
                function()
            } finally {
                mutex.unlock()
            }
        } finally {
            synchronized(lowPriorityJobs) { lowPriorityJobs.remove(job) }
        }
    }

    override suspend fun <T> runHighPriority(function: suspend () -> T): T {
        synchronized(lowPriorityJobs) { lowPriorityJobs.toList() }.forEach { it.cancel() }
        mutex.lock()
        try {
            if (lowPriorityJobs.isNotEmpty()) {
                Logger.info(
                    this::class.java.simpleName,
                    "Running high priority job, cancelling low priority jobs",
                    mapOf(
                        "lowPriorityJobs" to lowPriorityJobs.toString()
                    ),
                    null
                )
            }
            // Each job is cancelled and awaited while the lock is held; each job removes itself
            // from the set when it ends.
            synchronized(lowPriorityJobs) { lowPriorityJobs.toList() }.forEach { it.cancelAndJoin() }

            return function.invoke()
        } finally {
            mutex.unlock()
        }
    }
}
