package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import java.util.Locale

class LocaleUtils {
    companion object {
        // Returns the first locale of the current configuration.
        @Composable
        fun getDefaultLocale(): Locale {
            // Reading LocalConfiguration makes callers recompose when the locale list changes;
            // index 0 is the top-priority locale.
            val locale =
                LocalConfiguration.current.locales.get(0)
            return locale
        }
    }
}
