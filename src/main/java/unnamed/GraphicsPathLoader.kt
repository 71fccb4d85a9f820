/*
 * Loads the androidx.graphics.path native library when the companion object is first initialized.
 */
package unnamed

abstract class GraphicsPathLoader {
    companion object {
        init {
            System.loadLibrary("androidx.graphics.path")
        }
    }
}
