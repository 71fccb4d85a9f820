/*
 * Holds a write-once overrides string; reset stores "{}" only if nothing has been set yet.
 */
package com.dratetec.mobilesdk.core.tminternal

import com.dratetec.mobilesdk.core.internal.util.WriteOnceProperty

object ConfigOverrides {
    var configOverrides by WriteOnceProperty<String>()

    fun reset() {
        configOverrides = "{}"
    }
}
