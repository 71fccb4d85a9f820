/*
 * Picks the source of club settings from the injected repository: saved ones, current ones, or
 * ones looked up by club code.
 */
package unnamed

import com.common.app.domain.model.ClubSettings
import javax.inject.Inject

class ClubSettingsResolver @Inject constructor(
    private val clubSettingsManager: ClubSettingsRepository
) {
    fun resolveClubSettings(
        useDefault: Boolean = false,
        clubCode: String? = null
    ): ClubSettings? {
        // useDefault takes precedence, so a given clubCode is ignored when it is true.
        return when {
            useDefault -> clubSettingsManager.getSavedClubSettings()
            clubCode == null -> clubSettingsManager.getCurrentClubSettings()
            else ->       clubSettingsManager.getOrFetchClubSettings(clubCode)
        }
    }
}
