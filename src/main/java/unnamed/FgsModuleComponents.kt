/*
 * Lists the app's own services and receivers, keeps those whose class name falls under the
 * module's package, and sets each one enabled or disabled. Apps keep the state across restarts.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

/**
 * Switches a module's manifest components (its services and receivers, named under the module's
 * package) on or off.
 */
class FgsModuleComponents(private val context: Context) {
    fun createChannel(moduleName: String, enabled: Boolean) {
        val packageManager = context.packageManager
        // MATCH_DISABLED_COMPONENTS is needed so components that are already disabled are listed
        // and can be enabled again.
        val info = packageManager.getPackageInfo(
            context.packageName,
            PackageManager.GET_SERVICES or PackageManager.GET_RECEIVERS or PackageManager.MATCH_DISABLED_COMPONENTS,
        )
        // The trailing dot makes "a.fgs" match "a.fgs.Service" but not "a.fgsx.Service". Null
        // arrays mean none of that kind.
        val names = (info.services.orEmpty().map { it.name } + info.receivers.orEmpty().map { it.name })
            .filter { it.startsWith("$moduleName.") }
        val state = if (enabled) {
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        } else {
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        }
        // With no match nothing changes. DONT_KILL_APP keeps the process alive across the switch.
        names.forEach { name ->
            packageManager.setComponentEnabledSetting(
                ComponentName(context, name),
                state,
                PackageManager.DONT_KILL_APP,
            )
        }
    }
}
