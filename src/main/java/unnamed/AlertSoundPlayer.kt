/*
 * Plays the system's default notification sound once, but only while accessibility is enabled.
 * playAlert gets a player from createPlayer, sets its source and stream, prepares it and starts
 * it. The companion's releasePlayer frees that player when playback completes or when any setup
 * step throws.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.view.accessibility.AccessibilityManager
import javax.inject.Inject

class AlertSoundPlayer @Inject constructor(private val application: Application) {
    fun createPlayer(): MediaPlayer {
        return MediaPlayer()
    }

    fun playAlert() {
        val accessibilityManager =
            application
                .getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
        if (accessibilityManager?.isEnabled == true) {
            createPlayer()
                .apply {
                    try {
                    setDataSource(
                        application,
                        RingtoneManager.getDefaultUri(
                            RingtoneManager.TYPE_NOTIFICATION,
                        ),
                    )
                    setAudioAttributes(
                        AudioAttributes
                            .Builder()
                            .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                            .build(),
                    )
                    // prepare blocks until the source is ready, so it has to follow the source and
                    // attributes and come before start.
                    prepare()
                    setOnCompletionListener { player -> releasePlayer(player) }
                    start()
                    } catch (e: Exception) {
                        // Frees the player on failure, then rethrows so the caller sees the error.
                        releasePlayer(this)
                        throw e
                    }
                }
        }
    }

    companion object {
        fun releasePlayer(player: MediaPlayer) {
            player.release()
        }
    }
}
