package unnamed

import android.content.Intent

/** Takes the intents Play services sends for the detector's geofences. */
interface GeofenceListener {
    fun handleIntent(intent: Intent?)
}
