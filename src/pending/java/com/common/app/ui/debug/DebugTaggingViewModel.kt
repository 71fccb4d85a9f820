/*
 * Drives a debug screen that lists recorded analytics events, filters them by a search word and
 * tracks a nullable index. Input events go through ValidationEngine, whose returned field map
 * replaces searchWordState. A change to the search field then reruns the filter, which reads the
 * tracker's history and publishes it newest first on resultsFlow. Show, close, dismiss and refresh
 * events set, step or clear countFlow.
 */
package com.common.app.ui.debug

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AnalyticsTracker
import unnamed.BaseViewModel
import unnamed.FieldErrorFactory
import unnamed.FieldState
import unnamed.PaymentMethodField
import unnamed.ScreenInfo
import unnamed.ValidationEngine

class DebugTaggingViewModel @Inject constructor(
    private val analyticsHelper: AnalyticsTracker,
    private val validationEngine: ValidationEngine
) : BaseViewModel(
    screenInfo = ScreenInfo("debug", "analytics")
) {
    /**
     * Single field map keyed "search_word"; that key must match searchWordFlows and the lookup in
     * applySearchFilter, or the filter sees no query.
     */
    private val searchWordState = MutableStateFlow(
        hashMapOf(
            "search_word" to PaymentMethodField(
                value = ""
            )
        )
    )
    val searchWordFlow: StateFlow<HashMap<String, PaymentMethodField>>
        get() = searchWordState.asStateFlow()

    /**
     * Per-field validation state handed to ValidationEngine alongside the values; it lives outside
     * any flow, so collectors never observe it.
     */
    private val searchWordFlows = mutableMapOf(
        "search_word" to FieldState(FieldErrorFactory())
    )

    /**
     * Starts empty; nothing is listed until a list, reset or search-field event runs.
     */
    private val resultsState = MutableStateFlow<List<AnalyticsTracker.TrackingEventBase>>(emptyList())
    val resultsFlow: StateFlow<List<AnalyticsTracker.TrackingEventBase>> =
        resultsState.asStateFlow()

    /**
     * Null means no index is set; close and dismiss step it only while it holds a value.
     */
    private val countState = MutableStateFlow<Int?>(null)
    val countFlow: StateFlow<Int?> =
        countState.asStateFlow()

    fun onEvent(event: DebugEvent3 ) {
        when (event) {
            is DebugEvent3.ShowDetailEvent -> {
                viewModelScope.launch {
                    countState.emit(event.index)
                }
            }
            is DebugEvent3.ResetEvent -> {
                // Clears the tracker's history itself, then republishes the whole history sorted,
                // ignoring the current search word.
                analyticsHelper.getEventHistory().clear()
                reloadTags()
            }

            is DebugEvent3.CloseEvent -> {
                // Read synchronously when the event arrives; with no index set the event does
                // nothing. Example: index 3 becomes 2 on close and 4 on dismiss, with no bounds
                // check.
                val current = countFlow.value
                current?.let {
                    viewModelScope.launch {
                        countState.emit(it - 1)
                    }
                }
            }
            is DebugEvent3.DismissEvent -> {
                val current = countFlow.value
                current?.let {
                    viewModelScope.launch {
                        countState.emit(it + 1)
                    }
                }
            }
            is DebugEvent3.RefreshEvent ->
                viewModelScope.launch {
                    countState.emit(null)
                }

            is DebugEvent3.ListEvent ->
                applySearchFilter()

            is DebugEvent3.InputFieldFocusLostEvent -> {
                viewModelScope.launch {
                    // The filter runs after the emit, so it reads the validated value; other field
                    // names only update the map.
                    val next = validationEngine.validateFocusLost<PaymentMethodField>(
                        field = event.inputFieldName,
                        all = searchWordFlow.value,
                        flows = searchWordFlows
                    )
                    searchWordState.emit(next)
                    if (event.inputFieldName == "search_word") {
                        applySearchFilter()
                    }
                }
            }
            is DebugEvent3.InputFieldUpdateEvent -> {
                viewModelScope.launch {
                    val next = validationEngine.validateUpdate<PaymentMethodField>(
                        field = event.inputFieldName,
                        value = event.value,
                        all = searchWordFlow.value,
                        flows = searchWordFlows
                    )
                    searchWordState.emit(next)
                    if (event.inputFieldName == "search_word") {
                        applySearchFilter()
                    }
                }
            }
        }
    }

    // Keeps events whose title or any value contains the query, ignoring case.
    private fun applySearchFilter() {
        // A missing entry, a missing field or empty text all yield the unfiltered history.
        // Example: query "pay" keeps a title "Payment" or any value whose text contains "PAY".
        val query = searchWordFlow.value["search_word"]?.getSearchField()?.getValue()
        val filtered = if (query.isNullOrEmpty()) {
            analyticsHelper.getEventHistory()
        } else {
            analyticsHelper.getEventHistory().filter {
                it.title.contains(query, ignoreCase = true) ||
                        it.values.values.any { value -> value.toString().contains(query, ignoreCase = true) }
            }
        }
        // The list is filtered immediately but published inside a coroutine, sorted newest date
        // first.
        viewModelScope.launch {
            resultsState.emit(filtered.sortedWith(DescendingSortComparator()))
        }
    }

    private fun reloadTags() {
        viewModelScope.launch {
            val list = analyticsHelper.getEventHistory().sortedWith(DescendingTagComparator())
            resultsState.emit(list)
        }
    }
}
