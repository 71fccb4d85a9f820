/*
 * Deletes every given tick file that FileTimeRangeFilter, built from both ranges and the store,
 * does not match, logging each file's last-modified time before deleting it and yielding after
 * each so the work can be cancelled between files.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import java.io.File
import kotlinx.coroutines.yield

internal class StaleTickFileDeleter(
    private val lowerRange: LongRange,
    private val upperRange: LongRange,
    private val tickStore: TickFilePurger2
) {
    public lateinit var currentStore: Any
    public lateinit var fileIterator: Iterator<*>

    public suspend operator fun invoke(files: List<File>) {
        // Lazy: the filter is applied per file as the loop advances.
        val filesOutsideTimeRanges = files.asSequence().filterNot(FileTimeRangeFilter(lowerRange, upperRange, tickStore))

        currentStore = tickStore
        fileIterator = filesOutsideTimeRanges.iterator()

        for (iterator in fileIterator) {
            val tickFile = iterator as File

            val state = tickFile.lastModified().toString()

            Logger.instance.debug(
                currentStore::class.java.simpleName,
                "Tick file outside range to keep. Deleting.",
                mapOf("lastModifiedTimestamp" to state),
                null
            )

            tickFile.delete()
            yield()
        }
    }
}
