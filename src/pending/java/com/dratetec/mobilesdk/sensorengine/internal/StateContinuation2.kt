package com.dratetec.mobilesdk.sensorengine.internal

// Re-enters runHighPriority when its suspended call resumes.
internal suspend fun PriorityJobRunner.resumeHighPriority() {
    // The argument is always null here.
    runHighPriority(null)
}
