package unnamed

import android.content.Context

/** The device screen's size in pixels. */
object DisplayInfo {
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
