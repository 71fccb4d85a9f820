package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions

/**
 * Dagger factory that provides [RecordingConfigHandler] from the pipeline assembly implementation.
 */
public class PipelineAssemblyFactory(
  private val pipelineAssemblyProvider: Provider<PipelineRunner>
) : Provider<RecordingConfigHandler> {

  public override fun `get`(): RecordingConfigHandler {
    // Throws instead of returning null, so consumers of RecordingConfigHandler never get null; the
    // PipelineRunner itself serves as the handler.
    return Preconditions.checkNotNullFromProvides(pipelineAssemblyProvider.get())
  }
}
