/*
 * Saves a debug override for one club setting under a key made from the setting type's prefix and
 * the setting's name, then calls the debug club settings reset.
 */
package unnamed

import javax.inject.Inject

class DebugClubSettingsEditor @Inject constructor(
    private val sharedPreferencesManager: AppDefaultSharedPreferencesManager,
    private val resetDebugClubSettingsUseCase: ResetDebugClubSettingsUseCase
) {

    fun setDebugClubSetting(clubSettingsType: ClubSettingsType, clubSettingsName: String, value: Any?) {
        // The prefix keeps the three setting types apart: for example, a Feature named X is stored
        // as DEBUG_FF_X.
        val prefix = when (clubSettingsType) {
            ClubSettingsType.Feature -> "DEBUG_FF_"
            ClubSettingsType.GenericValue -> "DEBUG_GV_"
            ClubSettingsType.Endpoint -> "DEBUG_URL_"
        }
        Logger.log("added club setting $prefix$clubSettingsName=$value")
        sharedPreferencesManager.putValueChecked(prefix + clubSettingsName, value)
        resetDebugClubSettingsUseCase.reset()
    }
}
