package com.dratetec.mobilesdk.core.internal

import androidx.annotation.VisibleForTesting
import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration
import com.dratetec.mobilesdk.core.internal.apilog.TaggedApiLogger
import com.dratetec.mobilesdk.core.tminternal.ConfigOverrides
import com.dratetec.mobilesdk.core.tminternal.apilog.ApiLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.oc3

@InternalTrueMotionApi
@VisibleForTesting
public fun initialize(
  baseConfig: TrueMotionCoreConfiguration,
  initializerScope: CoroutineScope,
): AppComponent = createCore(baseConfig, initializerScope)

private fun createCore(
  config: TrueMotionCoreConfiguration,
  coroutineScope: CoroutineScope,
): AppComponent {
  val componentLifecycle = CoreInitializerImpl()

  val pushReceiver = CoreComponent.builder()
    .build(config, config.context, componentLifecycle)
  // Both holders get the component before the launch below, so lookups through them work before
  // attachComponent has run.
  TrueMotionCoreHolder.contextProvider.setComponent(pushReceiver)
  TrueMotionCoreHolder2.setApiComponent(pushReceiver)

  // attachComponent runs on the given scope, and the component is returned without waiting for it.
  coroutineScope.launch {
    componentLifecycle.attachComponent(pushReceiver)
  }

  return pushReceiver
}

internal fun initCore(
  configuration: TrueMotionCoreConfiguration,
): AppComponent = initCore(configuration, oc3.d)

internal fun initCore(
  configuration: TrueMotionCoreConfiguration,
  coroutineScope: CoroutineScope,
): AppComponent {
  // The flag is set before any setup runs, so a second call fails here even when the first call
  // later threw.
  check(initialized.getAndSet(true).not()) {
    "TrueMotionCore is already initialized."
  }

  ConfigOverrides.setConfigOverrides("{}")

  LoggerFacade.apply {
    // The log buffer is always added. The caller's sink is added only when the configuration has a
    // logger.
    addLogger(LogManager.instance.getLogBuffer())
    configuration.logger?.let {
      addLogger(TrueMotionLogSink(it))
    }
  }

  return ApiLog.runLogged(
    logger = TaggedApiLogger("API.TrueMotionCore"),
    methodName = "initCore",
    args = mapOf("configuration" to configuration.toString()),
    argsFormatter = InitLogArgsFormatter,
  ) {
    initialize(configuration, coroutineScope)
  }
}

@VisibleForTesting
internal val initialized = AtomicBoolean(false)
