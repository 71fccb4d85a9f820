package unnamed

import javax.inject.Inject

/**
 * Keeps the time the member's access token expires ("TOKEN_EXPIRE_EPOCH_TIME", epoch millis), which
 * the token refresh reads to decide whether a refresh is due. Zero means unknown.
 */
class ResetAccessTokenExpireUseCase @Inject constructor(
    private val sharedPreferencesManager: AppDefaultSharedPreferencesManager
) {
    /** Sets the expiry [expireInMillis] from now; zero or less clears it. */
    fun execute(expireInMillis: Long) {
        val expiresAt = if (expireInMillis > 0) DateUtils.currentTimeMillis() + expireInMillis else 0L
        sharedPreferencesManager.putValue(KEY, expiresAt)
    }

    /** Forgets the expiry of the user's current token before new tokens are saved. */
    fun reset(userId: String) {
        Logger.info("resetting token expiry for user $userId")
        sharedPreferencesManager.putValue(KEY, 0L)
    }

    companion object {
        const val KEY = "TOKEN_EXPIRE_EPOCH_TIME"
    }
}
