package com.dratetec.mobilesdk.recording.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

/**
 * Produces a RecordingSchedulerImpl over a PauseScheduler.
 */
public final class ResultFactory implements ProviderFactory2 {
  private final Provider<PauseScheduler> sourceProvider;

  public ResultFactory(Provider<PauseScheduler> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public RecordingSchedulerImpl get() {
    // A new scheduler is constructed on every call.
    return newResult(sourceProvider.get());
  }

  public static ResultFactory create(Provider<PauseScheduler> sourceProvider) {
    return new ResultFactory(sourceProvider);
  }

  public static RecordingSchedulerImpl newResult(PauseScheduler source) {
    return new RecordingSchedulerImpl(source);
  }
}
