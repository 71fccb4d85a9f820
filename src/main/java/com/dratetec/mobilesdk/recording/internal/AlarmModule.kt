/*
 * Supplies the platform AlarmManager and the WorkManager singleton to the dependency graph, both
 * built from the injected Context.
 */
package com.dratetec.mobilesdk.recording.internal

import android.app.AlarmManager
import android.content.Context
import androidx.core.content.ContextCompat
import dagger.Module
import dagger.Provides
import androidx.work.WorkManager

@Module
internal object AlarmModule
{
    @Provides
    fun provideAlarmManager(context: Context): AlarmManager =
        requireNotNull(ContextCompat.getSystemService(context, AlarmManager::class.java))

    @Provides
    fun provideWorkManager(context: Context): WorkManager = WorkManager.getInstance(context)
}
