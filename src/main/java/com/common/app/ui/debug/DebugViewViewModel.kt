package com.common.app.ui.debug

import javax.inject.Inject
import unnamed.BaseViewModel

/**
 * Takes no dependencies and passes no screen info to the base.
 */
class DebugViewViewModel @Inject constructor(
) : BaseViewModel(
    screenInfo = null
)
