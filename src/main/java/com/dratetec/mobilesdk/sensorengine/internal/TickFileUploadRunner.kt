package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.withContext
import com.dratetec.mobilesdk.sensorengine.internal.CoroutineAction as TickFileUploadFacade

/**
 * Runner used to upload tick files to dataset
 */
internal class TickFileUploadRunner(
    internal val tickFileUploadFacade: TickFileUploadFacade,
    private val dispatcherProvider: DataFlowProvider
) : SuspendAction2 {
    /**
     * Will upload ticks on the provided dispatcher
     */
    override suspend fun execute() {
        // The uploader's loop waits on its queue for good, so execute ends only by throwing,
        // including on cancellation.
        withContext(dispatcherProvider.sensorFlow)
            {
                tickFileUploadFacade.run()
            }
    }
}
