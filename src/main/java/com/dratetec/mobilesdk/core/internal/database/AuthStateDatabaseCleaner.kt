package com.dratetec.mobilesdk.core.internal.database

import androidx.room.RoomDatabase
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import com.dratetec.mobilesdk.core.internal.Startable2
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import unnamed.CoroutineDispatchers

/**
 * Wipes every table of the given database whenever the user is not logged in.
 */
internal class AuthStateDatabaseCleaner @JvmOverloads constructor(
    private val authenticationManager: AuthenticationManager,
    private val database: RoomDatabase,
    private val dispatchers: CoroutineDispatchers,
    // The lock of the store's reads, so a read under way at the sign-out is stored before the clear.
    private val reads: Mutex = Mutex()
) : Startable2 {

    override suspend fun run() {
        // Mapping to a boolean and dropping repeats clears once per change to logged out, and once
        // if the first state is not logged in.
        authenticationManager.state
            .map { state -> state is AuthenticationState.LoggedIn }
            .distinctUntilChanged()
            .collect { isLoggedIn ->
                if (!isLoggedIn) {
                    clearTables()
                }
            }
    }

    private suspend fun clearTables() {
        // Room refuses clearAllTables on the main thread, so it runs on IO.
        withContext(dispatchers.io) {
            reads.withLock {
            database.clearAllTables()
            }
        }
    }
}
