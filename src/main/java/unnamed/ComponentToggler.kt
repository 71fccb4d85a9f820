package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import javax.inject.Inject

class ComponentToggler @Inject constructor(
    private val context: Context,
    private val packageManager: PackageManager
) : ComponentSwitch {

    /**
     * Enables or disables all components from a specific library by matching package prefix.
     *
     * @param libraryPackageName The package name prefix identifying the library's components.
     * @param isEnabled Whether components should be enabled (true) or disabled (false).
     * @param exceptions List of component classes to exclude from the operation.
     */
    override fun setLibraryComponentsEnabled(
        libraryPackageName: String,
        isEnabled: Boolean,
        exceptions: List<Class<*>>,
    ) {
        // MATCH_DISABLED_COMPONENTS is needed so components that are already disabled are listed
        // and can be enabled again.
        val packageInfo = context.packageManager.getPackageInfo(
            context.packageName,
            PackageManager.GET_RECEIVERS or PackageManager.GET_SERVICES or PackageManager.MATCH_DISABLED_COMPONENTS
        )

        // Only receivers and services are touched. Exceptions are matched by fully qualified class
        // name against the manifest name.
        val components = (packageInfo.receivers.orEmpty().map { it.name } + packageInfo.services.orEmpty().map { it.name })
            .filter { it.startsWith(libraryPackageName) }
            .filter { componentName -> exceptions.none { it.name == componentName } }

        components.forEach { setComponentEnabled(it, isEnabled) }
    }

    /**
     * Enables or disables a single component by its class name.
     *
     * @param component The fully qualified class name of the component to toggle.
     * @param isEnabled Whether the component should be enabled (true) or disabled (false).
     */
    override fun setComponentEnabled(component: String, isEnabled: Boolean) {
        // The class name is resolved inside this app's own package.
        val componentName = ComponentName(context, component)

        // DONT_KILL_APP keeps the running process alive when the state changes.
        packageManager.setComponentEnabledSetting(
            componentName,
            if (isEnabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
    }
}
