/*
 * Holds the last error that DebugEnvironment reports, for a debug screen. The state starts null
 * and changes only when a Load action reads DebugEnvironment.lastError() once; errors recorded
 * later appear only after another Load.
 */
package com.common.app.ui.debug

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.BaseViewModel
import unnamed.DebugEnvironment
import unnamed.ErrorInfo2
import unnamed.LastErrorAction
import unnamed.ScreenInfo

class LastErrorViewModel @Inject constructor(
) : BaseViewModel(
    screenInfo = ScreenInfo("debug", "error")
) {
    /**
     * Null until the first Load completes.
     */
    private val lastErrorState = MutableStateFlow<ErrorInfo2?>(null)
    val lastErrorFlow: StateFlow<ErrorInfo2?> = lastErrorState.asStateFlow()

    fun onEvent(event: LastErrorAction ) {
        when (event) {
            is LastErrorAction.Load ->
                viewModelScope.launch {
                    lastErrorState.emit(DebugEnvironment.lastError())
                }
        }
    }
}
