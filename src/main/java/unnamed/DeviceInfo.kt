/*
 * Builds a readable device name from the build manufacturer and model.
 */
package unnamed

import android.os.Build

class DeviceInfo {

    companion object {

        fun getDeviceName(): String {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL

            // A model already starting with the manufacturer, ignoring case, is returned alone so
            // the brand is not printed twice.
            if (model.startsWith(manufacturer, ignoreCase = true))
                return model

            return "$manufacturer $model"
        }
    }
}
