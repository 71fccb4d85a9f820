/*
 * Styles the status and navigation bars for edge-to-edge drawing. It resolves each bar's color
 * from its appearance and dark flag, and turns off status bar contrast enforcement. It asks for
 * light-bar icons only when a bar is not dark.
 */
package unnamed

import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

open class LegacySystemBarsStyle : SystemBarsStyleBase() {
    override fun applyStyle(
        statusBarStyle: SystemBarAppearance,
        navigationBarStyle: SystemBarAppearance,
        window: Window,
        view: View,
        isDarkStatus: Boolean,
        isDarkNav: Boolean,
    ) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = statusBarStyle.resolve(isDarkStatus)
        window.navigationBarColor = navigationBarStyle.resolve(isDarkNav)

        window.isStatusBarContrastEnforced = false
        // Navigation bar contrast is enforced only when the appearance's contrastCount is zero.
        window.isNavigationBarContrastEnforced = navigationBarStyle.contrastCount == 0

        val insetsController = WindowInsetsControllerCompat(window, view)
        insetsController.isAppearanceLightStatusBars = !isDarkStatus
        insetsController.isAppearanceLightNavigationBars = !isDarkNav
    }
}
