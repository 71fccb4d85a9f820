/*
 * Reads club settings JSON stored under a club code from two preference stores, the app store
 * first and the auth store second. It parses the JSON either directly as ClubSettings or, when
 * that raises a syntax error, as a DTO converted by the mapper. Settings found only in the auth
 * store are stamped with the code and saved through the store use case. getOrFetchClubSettings is
 * synchronized and falls back to a blocking remote fetch when neither store yields settings, while
 * the current club code itself comes from the app store.
 */
package unnamed

import com.common.app.data.remote.dto.navigation.ClubSettingsDto
import com.common.app.domain.model.ClubSettings
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

class ClubSettingsRepository @Inject constructor(
    private val authSharedPreferencesManager: PreferenceStore,
    private val appSharedPreferencesManager: PreferenceStore,
    private val gson: Gson,
    private val clubSettingsRemote: ClubSettingsLoader?,
    private val cacheClubSettingsUseCase: ClubSettingsStore,
    private val clubSettingsMapper: ClubSettingsMapper,
) {

    fun getClubCode(): String? {
        return appSharedPreferencesManager.getString(PREFERENCE_CLUB_CODE)
    }

    /**
     * Null or empty input returns null. A JsonSyntaxException on the direct parse leads to a
     * second attempt as ClubSettingsDto. A failure there, or any other exception from the first
     * parse, is logged with the raw JSON and yields null.
     */
    fun parseClubSettings(clubSettingsJson: String?, clubCode: String): ClubSettings? {
        if (!clubSettingsJson.isNullOrEmpty()) {
            try {
                return gson.fromJson(clubSettingsJson, ClubSettings::class.java)
            } catch (e1: JsonSyntaxException) {
                return try {
                    val dto = gson.fromJson(clubSettingsJson, ClubSettingsDto::class.java)
                    val mappedSettings = clubSettingsMapper.toClubSettings(dto, clubCode)
                    mappedSettings
                } catch (e2: Exception) {
                    val props = AnalyticsParams.builder()
                        .put("clubSettings", clubSettingsJson)
                        .build()
                    Logger.logError(e2, props)
                    null
                }
            } catch (e: Exception) {
                val props = AnalyticsParams.builder()
                    .put("clubSettings", clubSettingsJson)
                    .build()
                Logger.logError(e, props)
            }
        }
        return null
    }

    fun getCurrentClubSettings(): ClubSettings? {
        val clubCode = getClubCode()
        return if (clubCode.isNullOrEmpty()) {
            Logger.logInfo("clubCode not set")
            null
        } else {
            getOrFetchClubSettings(clubCode)
        }
    }

    /**
     * Gets or fetches [ClubSettings] cached under [clubCode].
     */
    @Synchronized
    fun getOrFetchClubSettings(clubCode: String): ClubSettings? {
        // An empty code returns null without reading either store.
        if (clubCode.isEmpty()) {
            Logger.logWarning("clubCode not set")
            return null
        }
        var clubSettings = loadClubSettings(clubCode)
        if (clubSettings == null) {
            Logger.logWarning("ClubSettings not cached")
            try {
                // runBlocking holds the calling thread until fetchSettings finishes, and
                // @Synchronized makes other callers wait as well. A null loader leaves the result
                // null, and fetched settings are not written to any store here.
                runBlocking {
                    clubSettings = clubSettingsRemote?.fetchSettings(clubCode)
                }
            } catch (e: Exception) {
                Logger.logException(e)
            }
        }
        return clubSettings
    }

    fun loadClubSettings(clubCode: String): ClubSettings? {
        // settings stored in the app preferences
        var clubSettings: ClubSettings? =
            parseClubSettings(appSharedPreferencesManager.getString(clubCode), clubCode)

        // fall back to the auth preferences
        if (clubSettings == null) {
            clubSettings = parseClubSettings(authSharedPreferencesManager.getString(clubCode), clubCode)
            if (clubSettings != null) {
                // cache the settings found in the auth preferences
                clubSettings.clubCode = clubCode
                cacheClubSettingsUseCase.saveClubSettings(clubSettings)
            }
        }
        // Settings lacking a code get the lookup code, e.g. app-store JSON without one, loaded
        // under "ABC", returns clubCode "ABC". A non-empty code already present is kept even if it
        // differs.
        if (clubSettings?.clubCode.isNullOrEmpty()) {
            clubSettings?.clubCode = clubCode
        }

        return clubSettings
    }

    /**
     * No stored code returns null. Unlike getCurrentClubSettings, an empty code is still passed to
     * loadClubSettings, and no remote fetch is attempted.
     */
    fun getSavedClubSettings(): ClubSettings? {
        // load settings for the saved club code
        getClubCode()?.let {
            return loadClubSettings(it)
        }
        return null
    }

    companion object {
        private const val PREFERENCE_CLUB_CODE = "KEY_CLUB_CODE"
    }
}
