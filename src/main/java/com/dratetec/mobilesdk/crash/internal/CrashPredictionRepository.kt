package com.dratetec.mobilesdk.crash.internal

import com.dratetec.mobilesdk.crash.internal.network.crashassist.CrashAssistApi
import com.dratetec.mobilesdk.crash.internal.network.crashassist.model.CrashPrediction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.withLock

/** The signed-in driver's verified crash predictions, as the crash-assist backend last listed them. */
internal class CrashPredictionRepository(
    private val api: CrashAssistApi,
    private val session: DriverSession,
) {
    private val predictions = MutableStateFlow<List<CrashPrediction>>(emptyList())

    val verified: StateFlow<List<CrashPrediction>> = predictions.asStateFlow()

    suspend fun refresh() {
        session.reads.withLock {
        predictions.value = api.getPredictions(session.loggedIn().driverId).verifiedPredictions
        }
    }

    fun clear() { predictions.value = emptyList() }

    /** The prediction with this id; an id not among the last listed ones refreshes the list once. */
    suspend fun find(crashId: String): CrashPrediction? =
        predictions.value.firstOrNull { it.crashNotificationId == crashId }
            ?: run {
                refresh()
                predictions.value.firstOrNull { it.crashNotificationId == crashId }
            }
}
