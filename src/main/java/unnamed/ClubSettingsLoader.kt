/*
 * Loads one club's settings over the network, maps the response, stores the result and returns
 * that same stored object.
 */
package unnamed

import com.common.app.domain.model.ClubSettings
import dagger.Lazy
import javax.inject.Inject

/**
 * Fetches a club's settings from the server, maps them and saves them as the current club's.
 */
class ClubSettingsLoader @Inject constructor(
    private val flavorApiService: Lazy<FlavorApiService>,
    private val clubSettingsMapper: ClubSettingsMapper,
    private val cacheClubSettingsUseCase: ClubSettingsStore,
) {
    /**
     * Wraps an already built service in a Lazy so the loader can be built without Dagger.
     */
    constructor(
        flavorApiService: FlavorApiService,
        clubSettingsMapper: ClubSettingsMapper,
        cacheClubSettingsUseCase: ClubSettingsStore,
    ) : this(Lazy { flavorApiService }, clubSettingsMapper, cacheClubSettingsUseCase)

    suspend fun fetchSettings(clubCode: String): ClubSettings {
        // The Lazy creates the service on the first get. If this request throws, nothing is saved
        // and the exception reaches the caller.
        val dto = flavorApiService.get().getClubSettings(clubCode)
        val clubSettings = clubSettingsMapper.toClubSettings(dto, clubCode)
        cacheClubSettingsUseCase.saveClubSettings(clubSettings)
        return clubSettings
    }
}
