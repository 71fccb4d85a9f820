/*
 * Sealed set of debug events, so a when over them can cover every case without an else branch;
 * events without data are singleton objects.
 */
package com.common.app.ui.debug

sealed class DebugEvent3 {
    object ResetEvent : DebugEvent3()
    object RefreshEvent : DebugEvent3()
    data class InputFieldFocusLostEvent(
        val inputFieldName: String
    ) : DebugEvent3()
    /**
     * value is Any?, so an update may carry a value of any type, or null.
     */
    data class InputFieldUpdateEvent(
        val inputFieldName: String,
        val value: Any?
    ) : DebugEvent3()
    object DismissEvent : DebugEvent3()
    object CloseEvent : DebugEvent3()
    data class ShowDetailEvent(
        val index: Int
    ) : DebugEvent3()
    object ListEvent : DebugEvent3()
}
