package unnamed

import android.content.Intent

/** Takes the system's broadcast that a package's data was cleared. */
interface DataClearedReceiver {
    fun onDataCleared(intent: Intent)
}
