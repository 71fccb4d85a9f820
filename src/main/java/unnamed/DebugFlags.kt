/*
 * Reads the debug_auto_exit_process map entry; a null parse result yields false.
 */
package unnamed

import com.dratetec.mobilesdk.recording.internal.BooleanConverter.parseBoolean

internal fun Map<String, Any?>.isAutoExitProcessEnabled(): Boolean =
    parseBoolean(get("debug_auto_exit_process")) ?: false
