package unnamed

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge

/**
 * The window setup a Compose screen makes before its content: the content is drawn edge to edge
 * (behind the system bars). The screens name it `ActivitySetup.setUp`, `EdgeToEdge.enableEdgeToEdge`
 * and `ActivityStyleHelper.style` (the last two import it under those names).
 */
object ActivitySetup {
    fun setUp(activity: ComponentActivity) = activity.enableEdgeToEdge()

    fun enableEdgeToEdge(activity: ComponentActivity) = setUp(activity)

    fun style(activity: ComponentActivity) = setUp(activity)
}
