/*
 * Binds BootReceiverManager to RecordingLifecycle and lets the AlarmService type satisfy both
 * RecordingAlarmHandler and RecordingLifecycle2.
 */
package com.dratetec.mobilesdk.recording.internal

import dagger.Binds
import dagger.Module

@Suppress("unused")
@Module
internal abstract class RecordingBindingsModule2
{
    @Binds
    abstract fun bindHandler(impl: BootReceiverManager): RecordingLifecycle

    // Whether these two bindings share one instance depends on how AlarmService is scoped.
    @Binds
    abstract fun bindJobHandler(impl: AlarmService): RecordingAlarmHandler

    @Binds
    abstract fun bindJobListener(impl: AlarmService): RecordingLifecycle2
}
