/*
 * Starts the core once per process. initCore rejects a second call, resets config overrides,
 * registers log sinks, then builds the Dagger component inside a logged call. createCore publishes
 * the component to both holders before launching attachComponent on the given scope, so holder
 * lookups work as soon as initCore returns, while attachment may still be pending.
 */
package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.api.logging.LogManager
import androidx.annotation.VisibleForTesting
import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration
import com.dratetec.mobilesdk.core.internal.apilog.TaggedApiLogger
import com.dratetec.mobilesdk.core.tminternal.ConfigOverrides
import com.dratetec.mobilesdk.core.tminternal.apilog.runLogged
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.GlobalScope

@InternalTrueMotionApi
@VisibleForTesting
internal fun initialize(
  baseConfig: TrueMotionCoreConfiguration,
  initializerScope: CoroutineScope,
): AppComponent = createCore(baseConfig, initializerScope)

private fun createCore(
  config: TrueMotionCoreConfiguration,
  coroutineScope: CoroutineScope,
): AppComponent {
  val componentLifecycle = CoreInitializerImpl()

  val pushReceiver = CoreComponent.builder()
    .create(config, config.context, componentLifecycle)
  TrueMotionCoreHolder.setComponent(pushReceiver)
  TrueMotionCoreHolder2.setApiComponent(pushReceiver)

  coroutineScope.launch {
    componentLifecycle.attachComponent(pushReceiver)
  }

  return pushReceiver
}

/**
 * Uses GlobalScope, so the attach job is not tied to any caller's lifecycle.
 */
internal fun initCore(
  configuration: TrueMotionCoreConfiguration,
): AppComponent = initCore(configuration, GlobalScope)

internal fun initCore(
  configuration: TrueMotionCoreConfiguration,
  coroutineScope: CoroutineScope,
): AppComponent {
  // getAndSet flips the flag atomically, so among concurrent callers only the first proceeds; the
  // flag stays set even if a later step throws.
  check(initialized.getAndSet(true).not()) {
    "TrueMotionCore is already initialized."
  }

  ConfigOverrides.reset()

  LoggerFacade.apply {
    // The log buffer is always added; the configured logger, when present, is wrapped and added as
    // well.
    addLogger(LogManager2.logBuffer)
    configuration.logger?.let {
      addLogger(TrueMotionLogSink(it))
    }
  }

  return runLogged(
    logger = TaggedApiLogger("API.TrueMotionCore"),
    name = "initCore",
    args = mapOf("configuration" to configuration.toString()),
    valueFormatter = InitLogArgsFormatter,
  ) {
    initialize(configuration, coroutineScope)
  }
}

@VisibleForTesting
internal val initialized = AtomicBoolean(false)

/** The entry [com.dratetec.mobilesdk.core.api.TrueMotionCore] calls: the guarded [initCore]. */
internal object TrueMotionCoreInitializer {
  fun initialize(configuration: TrueMotionCoreConfiguration): AppComponent = initCore(configuration)
}
