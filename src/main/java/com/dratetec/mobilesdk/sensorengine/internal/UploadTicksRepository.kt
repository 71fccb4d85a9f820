package com.dratetec.mobilesdk.sensorengine.internal

import android.content.SharedPreferences
import com.dratetec.mobilesdk.sensorengineinterface.internal.StringProvider
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

internal class UploadTicksRepository(
    private val idProvider: StringProvider,
    private val tickFileUploadFacade: TickFileUploadFacade,
    private val sharedPreferences: SharedPreferences,
    private val clearData: suspend () -> Unit = {},
): UploadTicksUseCase {

    /**
     * The trip count is reset to 0 only after restart() returns; if restart() throws, the stored
     * count is left unchanged.
     */
    internal suspend fun uploadAndClearPrefs() {
        clearData()
        tickFileUploadFacade.restart().also {
            sharedPreferences.setSessionTripCount(0)
        }
    }

    override suspend fun uploadPendingTicks() {
        // Signed out (no session on the id flow) is the logout flag; each change to true is a logout.
        idProvider.flow.map { it == null }.distinctUntilChanged().filter { it }
            .collect(LogoutCollector(this))
    }
}
