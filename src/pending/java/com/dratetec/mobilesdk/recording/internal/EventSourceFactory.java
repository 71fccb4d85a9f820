package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineRecordingState;

import javax.inject.Provider;

import unnamed.wr2;

/**
 * Wraps the current SensorEngineRecordingState in a new SensorEngineRecordingStateSource on every
 * get(). Two calls give two separate sources.
 */
public final class EventSourceFactory implements wr2 {
  private final Provider<SensorEngineRecordingState> recordingStateProvider;

  public EventSourceFactory(Provider<SensorEngineRecordingState> recordingStateProvider) {
    this.recordingStateProvider = recordingStateProvider;
  }

  @Override
  public SensorEngineRecordingStateSource get() {
    return newInstance(recordingStateProvider.get());
  }

  public static EventSourceFactory create(Provider<SensorEngineRecordingState> recordingStateProvider) {
    return new EventSourceFactory(recordingStateProvider);
  }

  /**
   * Static path for callers that already hold the state.
   */
  public static SensorEngineRecordingStateSource newInstance(SensorEngineRecordingState recordingState) {
    return new SensorEngineRecordingStateSource(recordingState);
  }
}
