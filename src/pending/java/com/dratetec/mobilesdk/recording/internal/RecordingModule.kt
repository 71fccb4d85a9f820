/*
 * Dagger module, including AppModule, that binds the process foreground state source and provides
 * the process lifecycle and a SecureRandom.
 */
package com.dratetec.mobilesdk.recording.internal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import dagger.Binds
import dagger.Module
import dagger.Provides
import java.security.SecureRandom
import unnamed.AppModule

@Module(includes = [AppModule::class])
internal abstract class RecordingModule {

    @Binds
    internal abstract fun bindRecordingStateSource(impl: ProcessForegroundStateSource): StateFlowProvider

    companion object {
        @Provides
        internal fun provideLifecycle(): Lifecycle =
            ProcessLifecycleOwner.get().lifecycle

        /**
         * This provider is unscoped, so each injection point gets a new SecureRandom.
         */
        @Provides
        internal fun provideSecureRandom(): SecureRandom =
            SecureRandom()
    }
}
