package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.withContext

/**
 * Runner used to upload tick files to dataset
 */
internal class TickFileUploadRunner(
    private val tickFileUploadFacade: TickFileUploadFacade,
    private val dispatcherProvider: DataFlowProvider
) : SuspendAction2 {
    /**
     * Will upload ticks on the provided dispatcher
     */
    override suspend fun execute(): Nothing {
        // The Nothing return type means execute can end only by throwing, including on
        // cancellation.
        withContext(dispatcherProvider.dispatcher())
            {
                tickFileUploadFacade.uploadTickFiles()
            }
    }
}
