package com.dratetec.mobilesdk.sensorengine.internal

import java.util.concurrent.CancellationException
import unnamed.FlowCollector2

internal class DataStoreSaveCollector(private val dataStore: DataStoreImpl) : FlowCollector2<Any?> {
  /**
   * A non-List value throws at the cast, before the try. Save failures, including cancellation,
   * are logged under separate messages and never rethrown.
   */
  public override suspend fun emit(value: Any?) {
    val chunk: List<*> = value as List<*>
    try {
      dataStore.saveChunk(chunk)
    } catch (cancel: CancellationException) {
      ExceptionLogHelper.logError(DataStoreImpl::class.java,
        "this::class.java.simpleName", Logger.instance,
        "DataStore.saveChunk cancelled", emptyMap(), null)
    } catch (e: Throwable) {
      ErrorLogHelper.logError(DataStoreImpl::class.java,
        "this::class.java.simpleName", Logger.instance,
        "DataStore.saveChunk failed", emptyMap(), e)
    }
  }
}
