package unnamed

import androidx.appcompat.app.AppCompatActivity

/** Starts a roadside-assistance request (RSO) from a screen, in the way the club offers it. */
interface RsoManager {
    fun startRso(activity: AppCompatActivity)

    /** The request a screen opens later with [RsoRequest.openRoadsideAssistance]. */
    fun createRsoEvent(zipCode: String): RsoRequest = RsoRequest { activity -> startRso(activity) }
}

/** A roadside-assistance request ready to be opened from a screen. */
fun interface RsoRequest {
    fun openRoadsideAssistance(activity: AppCompatActivity)
}
