package unnamed

import androidx.appcompat.app.AppCompatActivity

/** Starts a roadside-assistance request (RSO) from a screen, in the way the club offers it. */
interface RsoManager {
    fun startRso(activity: AppCompatActivity)
}
