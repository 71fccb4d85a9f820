package unnamed

import com.common.app.domain.model.ClubSettings
import javax.inject.Inject

/** Fetches the club's settings from the server (and caches them) for the start checks. */
class GetClubSettingsUseCase @Inject constructor(private val clubSettingsLoader: ClubSettingsLoader) {
    suspend operator fun invoke(clubCode: String): ClubSettings = clubSettingsLoader.fetchSettings(clubCode)
}
