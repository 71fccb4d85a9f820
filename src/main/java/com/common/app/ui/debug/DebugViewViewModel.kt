/*
 * Hilt-provided view model with no dependencies, passing a null screen info to its base.
 */
package com.common.app.ui.debug

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import unnamed.BaseViewModel

@HiltViewModel
class DebugViewViewModel @Inject constructor(
) : BaseViewModel(
    screenInfo = null
)
