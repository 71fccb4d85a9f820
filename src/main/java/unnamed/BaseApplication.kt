package unnamed

import android.app.Application

/** The app's Application base (shell part): gives the app's version name. */
abstract class BaseApplication : Application() {
    abstract val version: String
}
