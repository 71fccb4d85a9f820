/*
 * Deletes debug overrides from shared preferences, then calls the reset use case. The settings
 * type picks the key prefix. A null or empty name removes every entry under that prefix; any other
 * name removes only the single key made of prefix plus name.
 */
package unnamed

import javax.inject.Inject

/**
 * Removes debug club settings stored in shared preferences.
 */
class ClubSettingsCleaner @Inject constructor(
    val sharedPreferencesManager: AppDefaultSharedPreferencesManager,
    val resetDebugClubSettingsUseCase: ResetDebugClubSettingsUseCase
) {
    fun removeClubSetting(clubSettingsType: ClubSettingsType, settingName: String?) {
        val prefix = when (clubSettingsType) {
            ClubSettingsType.Feature -> {
                "DEBUG_FF_"
            }

            ClubSettingsType.GenericValue -> {
                "DEBUG_GV_"
            }

            ClubSettingsType.Endpoint -> {
                "DEBUG_URL_"
            }
        }
        // For example, Endpoint with name "login" removes only "DEBUG_URL_login".
        if (settingName.isNullOrEmpty()) {
            sharedPreferencesManager.getAllEntries()?.filter {
                it.key.startsWith(prefix)
            }?.forEach {
                AppLogger.log("removed club setting ${it.key}")
                sharedPreferencesManager.removeValue(
                    key = it.key,
                )
            }
        } else {
            AppLogger.log("removed club setting $prefix$settingName")
            sharedPreferencesManager.removeValue(
                key = "$prefix$settingName",
            )
        }
        // Runs after either branch, even when no key matched or getAllEntries returned null.
        resetDebugClubSettingsUseCase.reset()
    }
}
