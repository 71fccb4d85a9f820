package unnamed

import androidx.annotation.StringRes

/**
 * What the driving-score permission primer shows for one [PermissionKind]: the primer's title and
 * body, the system prompt's title and body, its buttons, and whether it sends the user to settings.
 */
data class PrimerConfig(
    @StringRes val primerTitleRes: Int,
    @StringRes val primerBodyRes: Int,
    @StringRes val promptTitleRes: Int,
    val kind: PermissionKind,
    @StringRes val negativeButtonRes: Int? = null,
    @StringRes val positiveButtonRes: Int? = null,
    @StringRes val promptBodyRes: Int? = null,
    val isSettingsPrimer: Boolean = false,
) {
    val isSettings: Boolean get() = isSettingsPrimer
}
