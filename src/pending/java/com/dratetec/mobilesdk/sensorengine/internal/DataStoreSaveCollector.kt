package com.dratetec.mobilesdk.sensorengine.internal

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector as FlowCollector2

internal class DataStoreSaveCollector(private val dataStore: DataStoreImpl) : FlowCollector2<Any?> {
  /**
   * A non-List value throws at the cast, before the try. Save failures are logged and never
   * rethrown; cancellation is logged under its own message and then rethrown.
   */
  public override suspend fun emit(value: Any?) {
    val chunk: List<*> = value as List<*>
    try {
      dataStore.saveChunk(chunk)
    } catch (cancel: CancellationException) {
      ExceptionLogHelper.logError(DataStoreImpl::class.java,
        "this::class.java.simpleName", Logger.instance,
        "DataStore.saveChunk cancelled", emptyMap(), null)
      throw cancel
    } catch (e: Throwable) {
      ErrorLogHelper.logError(DataStoreImpl::class.java,
        "this::class.java.simpleName", Logger.instance,
        "DataStore.saveChunk failed", emptyMap(), e)
    }
  }
}
