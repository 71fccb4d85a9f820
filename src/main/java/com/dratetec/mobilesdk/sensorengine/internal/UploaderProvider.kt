/*
 * Chooses the file uploader according to the current detector state, resolving only the matching
 * provider.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
import javax.inject.Provider
import dagger.internal.Preconditions

class UploaderProvider(
    private val sensorEngineModeProvider: Provider<DetectorState>,
    private val cmtUploaderProvider: Provider<FileProcessor>,
    private val truemotionUploaderProvider: Provider<FileProcessor>
) :
    Provider<FileProcessor> {
    override fun get(): FileProcessor {
        val sensorEngineMode = sensorEngineModeProvider.get()
        // The when has no else branch, so it must cover every DetectorState subtype. Only the
        // chosen provider's get() runs, so the other uploader is not requested by this call.
        return Preconditions.checkNotNullFromProvides(
            when (sensorEngineMode) {
                is DetectorState.OneCmtState -> cmtUploaderProvider.get()
                is DetectorState.TrueMotionState -> truemotionUploaderProvider.get()
            }
        )
    }
}
