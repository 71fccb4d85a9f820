package com.dratetec.mobilesdk.sensorengine.internal

import android.content.SharedPreferences
import com.dratetec.mobilesdk.sensorengineinterface.internal.StringProvider
import unnamed.FlowOperators

internal class UploadTicksRepository(
    private val idProvider: StringProvider,
    private val tickFileUploadFacade: TickFileUploadFacade,
    private val sharedPreferences: SharedPreferences
): UploadTicksUseCase {

    /**
     * The trip count is reset to 0 only after restart() returns; if restart() throws, the stored
     * count is left unchanged.
     */
    internal suspend fun uploadAndClearPrefs() {
        tickFileUploadFacade.restart().also {
            sharedPreferences.setSessionTripCount(0)
        }
    }

    override suspend fun uploadPendingTicks() {
        IdChangeFlow(FlowOperators.distinctUntilChanged(TickFlowSource(idProvider.flow())))
            .collect(LogoutCollector(this))
    }
}
