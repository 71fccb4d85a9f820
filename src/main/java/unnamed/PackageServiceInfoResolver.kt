/*
 * Returns the manifest ServiceInfo for a service class by looking up a ComponentName built from
 * the injected context's package and that class.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import javax.inject.Inject

class PackageServiceInfoResolver @Inject constructor(private val packageManager: PackageManager, private val context: Context) : ServiceInfoResolver{
    /**
     * Passing 0 as flags requests no extra metadata; an undeclared component makes PackageManager
     * throw NameNotFoundException.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    override fun getServiceInfo(clazz:Class<*>): ServiceInfo =packageManager.getServiceInfo(
        ComponentName(
            context, clazz
        ), 0
    )
}
