package unnamed

import com.common.app.domain.model.ClubSettings
import com.google.gson.Gson
import javax.inject.Inject

class ClubSettingsStore @Inject constructor(
    val appSharedPreferencesManager: PreferenceStore,
    val gson: Gson,
    val clubSettingsTimedMarker: ClubSettingsTimedMarker
) {
    fun json(clubSettings: ClubSettings): String {
        val result = gson.toJson(clubSettings, ClubSettings::class.java)
        return result
    }

    /**
     * Settings are saved under their own club code, and "KEY_CLUB_CODE" records which code is
     * current. The timed marker is set only after both writes.
     */
    fun saveClubSettings(clubSettings: ClubSettings) {
        ClubCodeHolder.setClubCode(clubSettings.clubCode)
        appSharedPreferencesManager.putValue(clubSettings.clubCode, json(clubSettings))
        appSharedPreferencesManager.putValue("KEY_CLUB_CODE", clubSettings.clubCode)
        clubSettingsTimedMarker.mark()
    }
}
