/*
 * Compose modifiers that pad content by the IME or navigation bar insets. Each one builds an
 * InsetsPaddingModifier from the current WindowInsetsHolder inside composed, so every call site
 * gets its own instance. That instance is remembered until the holder changes.
 */
package unnamed

import androidx.compose.foundation.layout.InsetsPaddingModifier
import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled

fun Modifier.imePadding(): Modifier = composed(
    factory = {
        val insetsHolder = WindowInsetsHolder.current()
        remember(insetsHolder) { InsetsPaddingModifier(insetsHolder.ime) }
    },

    inspectorInfo = if (isDebugInspectorInfoEnabled) {
        // Only built when debug inspector info is enabled, so layout tools can show the modifier
        // by this name.
        fun InspectorInfo.() {
            name = "imePadding"
        }
    } else {
        NoInspectorInfo
    }
)

/**
 * Same as imePadding, but pads by the navigation bar insets.
 */
fun Modifier.navigationBarsPadding(): Modifier = composed(
    factory = {
        val insetsHolder = WindowInsetsHolder.current()
        remember(insetsHolder) { InsetsPaddingModifier(insetsHolder.navigationBars) }
    },

    inspectorInfo = if (isDebugInspectorInfoEnabled) {
        fun InspectorInfo.() {
            name = "navigationBarsPadding"
        }
    } else {
        NoInspectorInfo
    }
)
