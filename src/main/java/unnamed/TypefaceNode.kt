/*
 * Captures a state's value once as a typeface and reports staleness when that state or any
 * ancestor node has changed.
 */
package unnamed

import android.graphics.Typeface
import androidx.compose.runtime.State

class TypefaceNode(val state: State<Any?>, val parent: TypefaceNode?) {
    /**
     * The cast throws if the captured value is not a Typeface.
     */
    val typeface: Typeface
        get() = cachedValue as Typeface

    private val cachedValue
            = state.value

    val isStale: Boolean
        get() = state.value !== cachedValue || parent != null && parent.isStale
}
