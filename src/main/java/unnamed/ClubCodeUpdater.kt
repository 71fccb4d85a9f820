/*
 * Reconciles a user's club code with the one in their token. When the user has none, or the
 * derived code differs from the expected one, it logs a warning, stores the new code, resets debug
 * club settings and fetches settings for that code.
 */
package unnamed

import javax.inject.Inject

class ClubCodeUpdater @Inject constructor(
    private val getClubSettingsUseCase: ClubSettingsLoader,
    private val getFeatureFlagUseCase: FeatureFlagManager,
    private val resetDebugClubSettingsUseCase: ResetDebugClubSettingsUseCase,
) {

    suspend fun updateClubCode(oldClubCode: String, user: User): User {
        val token = user.token
        val jwt = JwtParser.parseToken(token, getFeatureFlagUseCase)
        // Without a club code in the token, characters 3 to 5 of the identifier are used, so the
        // identifier needs at least six characters or substring throws.
        val newClubCode = jwt.clubCode ?: user.identifier.substring(3, 6)

        if (user.clubCode.isEmpty() || newClubCode != oldClubCode) {
            Logger.warn(
                "wrong club code",
                AnalyticsParams.builder().add("oldClubCode", oldClubCode).add("newClubCode", newClubCode).build()
            )
            user.assignClubCode(newClubCode)
            resetDebugClubSettingsUseCase.reset()
            getClubSettingsUseCase.fetchSettings(newClubCode)
        }
        return user
    }
}
