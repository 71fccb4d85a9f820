/*
 * Summarizes each sensor's list of timings into five keyed statistics: mean, median, largest,
 * smallest and count.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class RawTimesMapperImpl: RawTimesMapper {
    override fun mapRawTimes(rawTimes: Map<String, List<Long>>): Map<String, Long> {
        // For "acc" with [3, 1, 2] the results are acc_mean 2, acc_median 2 (sorted[1]),
        // acc_largest 3, acc_smallest 1 and acc_count 3. An even size takes the upper middle, so
        // [1, 2, 3, 4] gives a median of 3, and the mean is truncated, so [1, 2] gives 1. An empty
        // list makes the median lookup throw.
        return rawTimes.flatMap { (sensorName, times: List<Long>) ->
            listOf(
                "${sensorName}_mean" to times.average().toLong(),
                "${sensorName}_median" to times.sorted().let { it[it.size/2] },
                "${sensorName}_largest" to times.max(),
                "${sensorName}_smallest" to times.min(),
                "${sensorName}_count" to times.size.toLong()
            )
        }.toMap()
    }
}
