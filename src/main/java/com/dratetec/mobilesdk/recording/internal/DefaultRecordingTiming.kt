/*
 * Lets the base RecordingTiming be built by constructor injection, and adds no members of its own.
 */
package com.dratetec.mobilesdk.recording.internal

import javax.inject.Inject
import unnamed.RecordingTiming

internal class DefaultRecordingTiming @Inject constructor() : RecordingTiming()
