/*
 * Runs the impact pipeline for one SensorConfig2 when it is enabled: receiver's sharedEvents are
 * read as strings, passed through ImpactEventsFlow with receiver, filtered for repeats and handed
 * one by one to a new ImpactProcessingStep.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.impact.ImpactData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import com.dratetec.mobilesdk.sensorengine.internal.ScopedFlow as ImpactEventsFlow

internal class DoRunReference(private val receiver: CrashDetectionCoordinator) : suspend (SensorConfig2) -> Unit {
  override suspend fun invoke(config: SensorConfig2) {
    if (config.isEnabled) {
      val events = receiver.sharedEvents
      // The source form of the lowered CollectForwardCoroutine: a null report is logged and dropped.
      val eventFlow = flow<String> { (events as Flow<String?>).collect(PhoneImpactJsonCollector(this)) }
      // distinctUntilChangedBy drops an item only when its DuplicateImpactFilter key equals that
      // of the item just before it.
      val distinctEvents = (ImpactEventsFlow(eventFlow, receiver) as Flow<ImpactData>).distinctUntilChangedBy(DuplicateImpactFilter)
      val errorHandler: suspend FlowCollector<ImpactData>.(Throwable) -> Unit = { e ->
        // The source form of the lowered ImpactAlertErrorHandler: the failure is logged.
        Logger.error(DoRunReference::class.java.simpleName, "Impact alert failure", emptyMap(), e)
      }
      val guardedEvents = distinctEvents.catch(errorHandler)
      // collectLatest cancels processing of an item when a newer one arrives; errors thrown inside
      // this block are not seen by the catch above.
      guardedEvents.collectLatest { ImpactProcessingStep(receiver, config).process(it) }
    }
  }
}
