package com.dratetec.mobilesdk.core.internal.repository

import com.dratetec.mobilesdk.core.internal.SessionToken
import com.dratetec.mobilesdk.core.internal.SessionTokenDao
import com.dratetec.mobilesdk.core.internal.TokenStore
import com.dratetec.mobilesdk.core.internal.toEntity
import com.dratetec.mobilesdk.core.internal.toSessionData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import unnamed.ProductSource
import javax.inject.Inject

/**
 * Implementation of [TokenStore] that manages session token storage and retrieval.
 * 
 * This repository handles persistence of session tokens in a database and provides
 * token operations including storing, clearing, loading and reactive token observation.
 */
class SessionTokenRepositoryImpl @Inject constructor(
    private val dispatchers: ProductSource,
    private val dao: SessionTokenDao
) : TokenStore {

/**
 * Internal exception handler for session token operations.
 * 
 * Logs session token operation failures.
 */
private inner class TokenExceptionHandler : kotlin.coroutines.AbstractCoroutineContextElement(kotlinx.coroutines.CoroutineExceptionHandler), kotlinx.coroutines.CoroutineExceptionHandler {
    
    /**
     * A null exception message is logged as the text "null", because toString is called on the
     * nullable message.
     */
    override fun handleException(context: kotlin.coroutines.CoroutineContext, exception: Throwable) {
        com.dratetec.mobilesdk.core.internal.AppLogger.logError(
            logSource = "SessionTokenRepository",
            message = "Session token operation failed",
            callSiteInfo = mapOf("error" to exception.message.toString()),
            throwable = exception
        )
    }
}

/**
 * Private exception handler instance for use with coroutine operations.
 */
private val scope = TokenExceptionHandler()

/**
 * Flow wrapper that converts [SessionTokenEntity] flows to [SessionToken] flows.
 * 
 * This internal class transforms database entities to domain objects.
 * 
 * @param flow The source flow of session token entities
 */
private class TokenFlow(
    private val flow: Flow<com.dratetec.mobilesdk.core.internal.database.model.SessionTokenEntity?>
) : Flow<SessionToken?> {
    // Each entity is converted and emitted as it arrives, with no buffering or filtering between
    // the DAO flow and the collector.
    override suspend fun collect(collector: FlowCollector<SessionToken?>) {
        flow.collect { entity ->
            collector.emit(entity.toSessionData())
        }
    }
}

/**
 * Observes session token changes as a reactive flow.
 * 
 * @return Flow of session tokens that emits whenever the token changes
 */
override fun tokenUpdates(): Flow<SessionToken?> =
    TokenFlow(dao.observe()).flowOn(dispatchers.primaryItem)

/**
 * Clears the stored session token from the database.
 */
override suspend fun clearToken(): Unit = withContext(dispatchers.secondaryItem + scope) {
    // Clearing runs on secondaryItem, while storing and loading run on primaryItem.
    dao.deleteAll()
}

/**
 * Stores a new session token in the database.
 * 
 * @param token The session token to store
 */
override suspend fun storeToken(token: SessionToken): Unit = withContext(dispatchers.primaryItem + scope) {
    // The domain token is mapped to its database entity before insertion. The DAO's conflict
    // handling decides whether an existing row is replaced.
    dao.insert(token.toEntity())
}

/**
 * Loads the current session token from the database.
 * 
 * @return The first session token emitted by [tokenUpdates]
 */
override suspend fun loadToken(): SessionToken? = withContext(dispatchers.primaryItem + scope) {
    // first() suspends until dao.observe() emits at least once, then cancels the upstream
    // collection. The result is the first mapped token, not a live subscription.
    tokenUpdates().first()
}

}
