package unnamed

import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * Whether the running app is a debuggable build; decided once from the application's flags.
 */
object DebugEnvironment {
    @Volatile
    private var debuggable = false

    fun init(context: Context) {
        debuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    fun isDebug(): Boolean = debuggable

    fun isDebugBuild(): Boolean = debuggable
}

/** The same switch under the name some callers use. */
typealias DebugConfig = DebugEnvironment
