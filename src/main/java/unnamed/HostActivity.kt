package unnamed

import androidx.appcompat.app.AppCompatActivity

/** The activity a screen or use case acts on (the screens cast their context to AppCompatActivity). */
typealias HostActivity = AppCompatActivity
