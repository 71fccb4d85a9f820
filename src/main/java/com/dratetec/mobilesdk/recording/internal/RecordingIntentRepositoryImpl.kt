/*
 * Holds the latest recording intent fetched from the server and exposes it as a flow that starts
 * at null. refresh gets the logged-in state, requests the intent for that device id on the IO
 * dispatcher, and stores the converted result. Calls are serialized by a mutex, so stored values
 * follow call order.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.internal.awaitLoggedIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.CoroutineDispatchers as ProductSource
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class RecordingIntentRepositoryImpl @Inject constructor(
    private val authenticationManager: AuthenticationManager,
    private val recordingIntentService: RecordingIntentService,
    private val dispatchers: ProductSource
) : ConfigRefresher {

    /**
     * Null means no intent has been fetched yet, or the last refresh failed with something other
     * than cancellation.
     */
    private val recordingIntentStateFlow: MutableStateFlow<RecordingIntent?> =
        MutableStateFlow(null)
    private val requests = Mutex()

    override val configFlow: Flow<RecordingIntent?>
        get() = recordingIntentStateFlow
    override suspend fun refresh() {
        // One request and its store at a time, so an earlier reply that comes in last never
        // replaces a later one.
        requests.withLock { withContext(dispatchers.io)
        {
            // A cancelled refresh is rethrown without clearing, so the last good intent stays in
            // place; any other failure sets the value to null.
            try
            {
                val loggedState = authenticationManager.awaitLoggedIn()
                // The device id in the request path comes from the logged-in state just obtained.
                val response = recordingIntentService.getRecordingIntent(loggedState.deviceId)

                recordingIntentStateFlow.value =
                    response.data.toRecordingIntent()
            }
            catch (e: Throwable)
            {
                // Drop the stale intent before passing the failure on
                if (e !is CancellationException) recordingIntentStateFlow.value = null
                throw e
            }
        } }

    }
}
