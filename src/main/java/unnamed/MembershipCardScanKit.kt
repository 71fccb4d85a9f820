package unnamed

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/*
 * What the membership card scanner names besides its screen: its strings, its text styles, the
 * screen height, and where the text recognition runs.
 */

/** The card scanner's strings. */
typealias StringsUI = R.string

/** A large heading in [color] (the scanned number over the camera). */
fun h3(color: Color): TextStyle = TextStyle(color = color, fontSize = 28.sp, lineHeight = 34.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)

/** A small heading in [color] (the prompt above the card frame). */
fun h6(color: Color): TextStyle = TextStyle(color = color, fontSize = 18.sp, lineHeight = 24.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center)

/** The device screen's height in pixels. */
fun DisplayInfo.getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

/** Runs [block] to its end on the calling thread. */
fun <T> CoroutineLauncher.runSuspend(block: suspend CoroutineScope.() -> T): T = runBlocking(block = block)

/** Dispatchers for the app's background work. */
object AppDispatchers {
    /** CPU-bound work, such as reading text in a camera frame. */
    fun worker(): CoroutineDispatcher = Dispatchers.Default
}

/** The card scanner's title, named through the shared string holder. */
val StringResources.title_membership_number_screen: Int get() = R.string.title_membership_number_screen
