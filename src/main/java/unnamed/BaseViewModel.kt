/*
 * Base view model that counts in-flight requests and click-blocking actions. It also publishes
 * snackbars, toasts, one-off effects, a nullable boolean and overlay visibility as flows, and
 * exposes this screen's debug setting overrides. Each count lives in an AtomicInteger and is
 * copied into a StateFlow from a coroutine launched in viewModelScope, so observers see the new
 * value after the call returns, not during it. tryAction wraps a suspend action so the counts rise
 * before it runs and fall in a finally block, even when it throws. The init block selects this
 * screen's entry from three override flows by className and merges their overridden keys into
 * enabledKeys.
 */
package unnamed

import com.common.app.ui.debug.DebugActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import unnamed.R.drawable as DrawableIds
import unnamed.R.string as StringRes2
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Base class for view models: tracks outstanding requests, UI events and debug setting overrides.
 */
abstract class BaseViewModel(screenInfo: TrackingKeyProvider?, analyticsTracker: AnalyticsTracker? = null): ViewModel() {
  /**
   * Example: a tracking key "app:home" gives "home", and a key without a colon is used whole; with
   * no provider or a null key, the runtime class name is used.
   */
  private val className: String = screenInfo?.getTrackingKey()?.substringAfterLast(":") ?: javaClass.name
  data class DebugClubSettingContext(
    val value: String?,
    val stackTrace: String?,
    val isOverride: Boolean,
  )

  /**
   * Has no buffer, so showToast's emit waits for each collector; with no collector the toast is
   * not kept.
   */
  protected val toastEvents = MutableSharedFlow<ToastEvent>()
  /**
   * The buffer of 8 lets sendEffect's non-suspending tryEmit hand effects to slow collectors
   * without waiting.
   */
  protected val effectEvents = MutableSharedFlow<UiEffect>(extraBufferCapacity = 8)
  /** One-off actions for the screen (run by its scaffold with the screen's context). */
  val effects: SharedFlow<UiEffect> get() = effectEvents
  val toasts: SharedFlow<ToastEvent> get() = toastEvents
  protected val outstandingRequestCount = AtomicInteger(0)
  protected val outstandingDisableClicksCount = AtomicInteger(0)
  protected val outstandingRequestCountState = MutableStateFlow(0)
  val outstandingRequests: StateFlow<Int> get() = outstandingRequestCountState
  val pendingRequests: StateFlow<Int> get() = outstandingRequestCountState
  protected val disableClicksCountState = MutableStateFlow(0)
  /**
   * StateFlow skips a value equal to the current one, so clearSnackbar's null lets an equal event
   * be shown again later.
   */
  protected val snackbarState = MutableStateFlow<SnackbarEvent?>(null)
  val snackbar: StateFlow<SnackbarEvent?> get() = snackbarState
  protected val boolState = MutableStateFlow<Boolean?>(null)
  val boolValue: StateFlow<Boolean?> get() = boolState
  /**
   * Null when this screen has no entry in the source map; an empty map until the first upstream
   * value arrives.
   */
  val firstSettings: StateFlow<Map<String, DebugClubSettingContext>?>
  val secondSettings: StateFlow<Map<String, DebugClubSettingContext>?>
  val thirdSettings: StateFlow<Map<String, DebugClubSettingContext>?>
  val enabledKeys: StateFlow<List<String>>

  private val overlayVisibilityState = MutableStateFlow(false)
  val overlayVisible = overlayVisibilityState.asStateFlow()

  var ready = true

  val defaultColorRes = DrawableIds.defaultColor

  val defaultTextRes = StringRes2.defaultText

  val shouldDebounce = true
  val enabled = true

  /**
   * logTag is shared by all instances, so it holds the className of the view model initialised
   * last.
   */
  fun initLogTag() {
    logTag = className
  }

  /**
   * Mark the request as outstanding.
   * This should be called _before_ starting the request.
   */
  fun beginOutstandingRequest(disableClicks: Boolean) {
    // The increment happens only when this coroutine runs, not before the function returns.
    viewModelScope.launch {
      outstandingRequestCount.incrementAndGet()
      if (disableClicks) {
        incrementDisableClicksCount()
      }
      Logger.analyticsLoginFlags.log("outstandingRequestCountInt=${outstandingRequestCount.get()}, outstandingDisableClicksRequestCountInt=${outstandingDisableClicksCount.get()}")
      // Emits the latest total rather than this call's own result, so overlapping calls each
      // publish the current count.
      outstandingRequestCountState.emit(outstandingRequestCount.get())
    }
  }

  /**
   * Mark the request as no longer outstanding.
   * This should be called _after_ the request has completed (or errored).
   */
  fun endOutstandingRequest(disableClicks: Boolean) {
    viewModelScope.launch {
      outstandingRequestCount.decrementAndGet()
      if (disableClicks) {
        decrementDisableClicksCount()
      }
      Logger.analyticsLoginFlags.log("outstandingRequestCountInt=${outstandingRequestCount.get()}, outstandingDisableClicksRequestCountInt=${outstandingDisableClicksCount.get()}")
      outstandingRequestCountState.emit(outstandingRequestCount.get())
    }
  }

  /**
   * Counts an action that disables further clicks until it has finished.
   */
  fun incrementDisableClicksCount() {
    viewModelScope.launch {
      // Emits the new count directly; for example, two unfinished click-blocking actions give 2,
      // and the flow reads 0 once both have ended.
      disableClicksCountState.emit(outstandingDisableClicksCount.incrementAndGet())
    }
  }

  /**
   * Counts down when an action that disables further clicks has finished.
   */
  fun decrementDisableClicksCount() {
    viewModelScope.launch {
      disableClicksCountState.emit(outstandingDisableClicksCount.decrementAndGet())
    }
  }

  /**
   * Runs [action], counting it as an outstanding request and/or a click-disabling action while it runs.
   */
  suspend fun <T> tryAction(
    disableClicks: Boolean = false,
    actionName: String? = null,
    outstandingRequest: Boolean = true,
    action: suspend () -> T
  ): T =
    try {
      actionName?.also { Logger.analyticsLoginFlags.log("started actionName=$actionName") }

      // With outstandingRequest true, disableClicks goes through beginOutstandingRequest, so the
      // click count rises once, not twice; otherwise only the click counter moves.
      if (outstandingRequest) {
        beginOutstandingRequest(disableClicks)
      } else if (disableClicks) {
        incrementDisableClicksCount()
      }

      // The result or exception passes to the caller; the finally branches mirror the start
      // branches, so each count returns to its earlier value.
      action()
    } finally {
      actionName?.also { Logger.analyticsLoginFlags.log("finished actionName=$actionName") }

      if (outstandingRequest) {
        endOutstandingRequest(disableClicks)
      } else if (disableClicks) {
        decrementDisableClicksCount()
      }
    }

  /**
   * Emits a [SnackbarEvent] to be observed.
   */
  fun showSnackbar(snackbarEvent: SnackbarEvent) {
    viewModelScope.launch {
      snackbarState.emit(snackbarEvent)
    }
  }

  /**
   * Clears state from a previous snackbar
   */
  fun clearSnackbar() {
    viewModelScope.launch {
      snackbarState.emit(null)
    }
  }

  fun sendEffect(effect: UiEffect) {
    // Does not suspend, so it can be called from non-coroutine code.
    effectEvents.tryEmit(effect)
  }

  fun showToast(toastEvent: ToastEvent) {
    viewModelScope.launch {
      toastEvents.emit(toastEvent)
    }
  }

  fun emitBoolState(value: Boolean?) {
    viewModelScope.launch {
      boolState.emit(value)
    }
  }

  fun handleUiEvent(event: BaseViewModelEvent) {
    when (event) {
      is BaseViewModelEvent.ShowDebugSettings -> {
        // Runs at once with the event's context; only the overlay cases launch a coroutine.
        DebugActivity.start(event.context)
      }
      is BaseViewModelEvent.ShowVisible -> viewModelScope.launch {
        overlayVisibilityState.emit(true)
      }
      is BaseViewModelEvent.HideVisible -> viewModelScope.launch {
        overlayVisibilityState.emit(false)
      }
    }
  }

  init {
    // WhileSubscribed stops collecting the source while nothing observes the resulting state.
    firstSettings = FeatureFlagManager.overridesFlow.map { o ->
      o[className]
    }.stateIn(
      viewModelScope,
      SharingStarted.WhileSubscribed(),
      initialValue = mapOf()
    )
    secondSettings = GetEndpointUseCase.overridesFlow.map { o ->
      o[className]
    }.stateIn(
      viewModelScope,
      SharingStarted.WhileSubscribed(),
      initialValue = mapOf()
    )

    thirdSettings = DebugClubSettings.overridesFlow.map { o ->
      o[className]
    }.stateIn(
      viewModelScope,
      SharingStarted.WhileSubscribed(),
      initialValue = mapOf()
    )

    // distinct applies within each source only. For example, if FeatureFlagManager overrides a and
    // b and DebugClubSettings overrides a, the result is [a, b, a].
    enabledKeys =
      combine(
        flow = FeatureFlagManager.overridesFlow,
        flow2 = GetEndpointUseCase.overridesFlow,
        flow3 = DebugClubSettings.overridesFlow,
        transform = { first, second, third ->
          first.values.flatMap {
            it.filter { me ->
              me.value.isOverride
            }.keys
          }.distinct() + second.values.flatMap {
            it.filter { me ->
              me.value.isOverride
            }.keys
          }.distinct() + third.values.flatMap {
            it.filter { me ->
              me.value.isOverride
            }.keys
          }.distinct()
        }
      ).stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        initialValue = listOf()
      )

    initLogTag()
    when {
      // A view event is tracked only for a PageTrackingKey, and only when a tracker was passed in.
      screenInfo is PageTrackingKey -> {
        analyticsTracker?.trackViewEventObject(screenInfo)
      }
      else -> {  }
    }
  }

  companion object {
    /**
     * The private setter leaves initLogTag as the only writer.
     */
    var logTag: String? = null
      private set
  }
}
