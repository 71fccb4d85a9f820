package unnamed

import androidx.annotation.StringRes
import com.vallenix.shell.production.R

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

    /* The names the permission screen shows the primer under. */
    val titleRes: Int get() = primerTitleRes
    val subtitleRes: Int get() = primerBodyRes
    val iconRes: Int get() = R.drawable.ubi_permission_icon
    /** The rationale link, for the kinds that explain themselves in a sheet ([headlineRes], [bodyRes]). */
    val linkRes: Int? get() = promptBodyRes?.let { R.string.ubi_permission_why }
    val headlineRes: Int get() = promptTitleRes
    val bodyRes: Int? get() = promptBodyRes
    /** A settings primer sends the member to the app's settings page. */
    val isAppSettings: Boolean get() = isSettingsPrimer
    /** The name the permission activity reads the kind under. */
    val missingPermission: PermissionKind get() = kind
}
