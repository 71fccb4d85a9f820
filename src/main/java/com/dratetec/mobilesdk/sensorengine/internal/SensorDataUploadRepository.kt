/*
 * Database-backed BatchUploader that writes each batch into the DAO matching its table name. It
 * builds a flow that sends a table group in chunks through ChunkedBatchSender, and it reports any
 * stored collect-only marker. The database is taken from its provider once, on first use, and then
 * reused.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.DataBatch
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.TableGroup
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class SensorDataUploadRepository(databaseProvider: Provider<SensorEngineDatabase>) :
  BatchUploader {
  private val database: Lazy<SensorEngineDatabase> = lazy {
    databaseProvider.get()
  }
  internal val sensorEngineDatabase: SensorEngineDatabase get() = database.value

  public suspend fun checkCollectOnlyPeriod(): SensorData? {
    // A non-null result is logged and returned so that callers can stop uploading data points
    // after its start time.
    val sensorData: SensorData? = database.value.getUnmappedDao().loadData()
    if (sensorData != null) {
      val tag: String = SensorDataUploadRepository::class.java.getSimpleName()
      val message: String = "Obeying collectOnly period, data points after ${sensorData.startTime} will not be uploaded"
      Logger.instance.debug(tag, message, emptyMap(), null)
    }
    return sensorData
  }

  public override suspend fun uploadChunks(batches: List<DataBatch>) {
    for (bb: DataBatch in batches) {
      // A batch whose table name has no DAO is skipped without error.
      database.value.getDao(bb.tableName)?.insertAll(bb.data)
    }
  }

  public override fun buildFlow(tableGroup: TableGroup): Flow<*> = flow<List<DataBatch>> {
    with(ChunkedBatchSender(tableGroup, this@SensorDataUploadRepository)) { sendChunks() }
  }
}
