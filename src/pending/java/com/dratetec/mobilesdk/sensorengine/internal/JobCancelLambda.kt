/*
 * Wraps an ActivitySink so that calling run cancels it.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.ActivitySink

class JobCancelLambda(private val job: ActivitySink) {
    fun run(): Unit {
        job.cancel()
    }
}
